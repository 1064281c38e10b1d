/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is part of the device:
 * the members this app calls, and a Projection. The map keeps its centre, zoom level and overlays; it draws no
 * tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Points map to pixels linearly: 256 pixels span 360 degrees at level 0, twice as many at each
 * level up.
 */
public class MapView extends FrameLayout {
	static final int MIN_ZOOM_LEVEL = 1;
	private static final int MAX_ZOOM_LEVEL = 21;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = MIN_ZOOM_LEVEL;
	int[] pendingSpan;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static double pixelsPerDegree(int level) {
		return 256.0 * (1 << level) / 360.0;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	/**
	 * No zoom controls appear, since the body is empty, whereas the Maps add-on adds on-screen
	 * zoom buttons to the map.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public Projection getProjection() {
		final double ppd = pixelsPerDegree(zoomLevel);
		final GeoPoint c = center;
		return new Projection() {
			public Point toPixels(GeoPoint p, Point out) {
				Point at = out == null ? new Point() : out;
				// Latitude scales linearly here, just as longitude does, whereas the add-on's
				// Mercator projection stretches latitudes more the farther they lie from the
				// equator.
				at.set((int) Math.round(getWidth() / 2 + (p.getLongitudeE6() - c.getLongitudeE6()) / 1e6 * ppd),
						(int) Math.round(getHeight() / 2 - (p.getLatitudeE6() - c.getLatitudeE6()) / 1e6 * ppd));
				return at;
			}

			public GeoPoint fromPixels(int x, int y) {
				return new GeoPoint((int) Math.round(c.getLatitudeE6() - (y - getHeight() / 2) / ppd * 1e6),
						(int) Math.round(c.getLongitudeE6() + (x - getWidth() / 2) / ppd * 1e6));
			}
		};
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingSpan != null) {
			controller.zoomToSpan(pendingSpan[0], pendingSpan[1]);
			pendingSpan = null;
		}
	}

	/** A lifted finger taps the overlays, top one first. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = getProjection().fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					break;
				}
			}
		}
		return true;
	}
}
