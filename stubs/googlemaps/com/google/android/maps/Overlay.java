/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is part of the device:
 * the members this app calls, and a Projection. The map keeps its centre, zoom level and overlays; it draws no
 * tiles.
 */
package com.google.android.maps;

public abstract class Overlay {

	/** A tap at this point of the map; true when the overlay handled it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
