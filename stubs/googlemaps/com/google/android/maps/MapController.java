/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is part of the device:
 * the members this app calls, and a Projection. The map keeps its centre, zoom level and overlays; it draws no
 * tiles.
 */
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		// This moves the centre at once, with no animation, unlike the Maps add-on.
		mapView.center = point;
	}

	/** Zooms to the closest level at which the span fits the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (mapView.getWidth() == 0) {
			// not laid out yet: fitted when it gets its size
			mapView.pendingSpan = new int[] {latSpanE6, lonSpanE6};
			return;
		}
		int level = mapView.getMaxZoomLevel();
		while (level > MapView.MIN_ZOOM_LEVEL && (latSpanE6 / 1e6 * MapView.pixelsPerDegree(level) > mapView.getHeight()
				|| lonSpanE6 / 1e6 * MapView.pixelsPerDegree(level) > mapView.getWidth())) {
			level--;
		}
		mapView.zoomLevel = level;
	}

	public boolean zoomIn() {
		return setZoom(mapView.zoomLevel + 1);
	}

	public boolean zoomOut() {
		return setZoom(mapView.zoomLevel - 1);
	}

	public void scrollBy(int x, int y) {
		mapView.center = mapView.getProjection().fromPixels(mapView.getWidth() / 2 + x, mapView.getHeight() / 2 + y);
	}

	private boolean setZoom(int level) {
		if (level < MapView.MIN_ZOOM_LEVEL || level > mapView.getMaxZoomLevel()) {
			return false;
		}
		mapView.zoomLevel = level;
		return true;
	}
}
