/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is part of the device:
 * the members this app calls, and a Projection. The map keeps its centre, zoom level and overlays; it draws no
 * tiles.
 */
package com.google.android.maps;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private int count;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Bounds the marker so that its bottom centre stands on the point. */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		count = size();
	}

	public Item getItem(int position) {
		// This calls createItem on every call, whereas the Maps add-on returns the item that
		// populate cached.
		return createItem(position);
	}

	/** A tap on the marker of item index. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Hit-tests the markers, last drawn first. */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(p, null);
		for (int i = count - 1; i >= 0; i--) {
			Point at = projection.toPixels(getItem(i).getPoint(), null);
			if (defaultMarker.getBounds().contains(tap.x - at.x, tap.y - at.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
