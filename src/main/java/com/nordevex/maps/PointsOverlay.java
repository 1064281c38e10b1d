/*
 * Keeps the map markers in mOverlays and serves them to ItemizedOverlay through createItem and
 * size; addOverlay calls populate after each add so the overlay rereads the list. One balloon view
 * is created on the first tap, added to the map view once, and then reused, with its data replaced
 * on every later tap.
 */
package com.nordevex.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's markers; a tapped marker shows its balloon.
 */
public class PointsOverlay extends ItemizedOverlay<OverlayItem> {

	private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Drawable marker;
	private MapView mapView;
	private BalloonOverlayView balloonView;

	public PointsOverlay(Drawable marker, MapView mapView) {
		// boundCenterBottom sets the drawable's bounds so the bottom centre of the marker sits on
		// the item's point.
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addOverlay(OverlayItem item) {
		mOverlays.add(item);
		populate();
	}

	public List<OverlayItem> getmOverlays() {
		return mOverlays;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		if (balloonView == null) {
			// The marker's intrinsic height is handed to the balloon together with the map's
			// context.
			balloonView = new BalloonOverlayView(mapView.getContext(), marker.getIntrinsicHeight());
			mapView.addView(balloonView);
		}
		balloonView.setData(getItem(index));
		return true;
	}
}
