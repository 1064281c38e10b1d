/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is part of the device:
 * the members this app calls, and a Projection. The map keeps its centre, zoom level and overlays; it draws no
 * tiles.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();

	protected boolean isLocationDisplayed() {
		return false;
	}
}
