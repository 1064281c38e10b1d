/*
 * Drives the store locator with a simulated GPS fix: the start page downloads store data and
 * starts DestinationListActivity, whose rows lead to ViewMapActivity, whose links start dialing,
 * directions and WebViewActivity. fix builds a current location and locationManager reaches the
 * shadow LocationManager; PostalCodeGeocoder is enabled only where the list header's postal code
 * matters. Several tests work on static state directly: Utils.mLocations holds the parsed stores
 * and DestinationListActivity.mLatitude and mLongitude hold the origin, so tests set or clear them
 * instead of going through the start page. AsyncTask executor overrides hold downloads back to
 * reach in-between states.
 */
package com.nordevex.maps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.test.AndroidTestCase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.nordevex.R;
import com.nordevex.TestUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The store locator, from the start page through the list to the map, against the catalog server
 * stand-in's stores around Boulder, Colorado.
 */
public class LocatorTest extends AndroidTestCase {

	ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE));
	}

	Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// A new Location carries time 0; stamping it now gives the fix a current age.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/** The device's geocoder, answering one postal code for any place. */
	@Implements(Geocoder.class)
	public static class PostalCodeGeocoder {
		/**
		 * Ignores the coordinates and maxResults and always answers one US address with postal
		 * code 80302, which the list header then shows.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setPostalCode("80302");
			return Collections.singletonList(address);
		}
	}

	@Config(shadows = PostalCodeGeocoder.class)
	public void testStoresNearTheFixListedAndOpenedOnTheMap() throws Exception {
		locationManager().simulateLocation(fix(40.0150, -105.2705));

		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		Intent[] started = {null};
		// getNextStartedActivity removes the intent it returns, so the poll keeps it in a
		// one-element array, which the lambda may assign where a local could not.
		TestUtil.idleUntil(() -> (started[0] = shadowOf(start).getNextStartedActivity()) != null);
		Intent listIntent = started[0];
		assertEquals(DestinationListActivity.class.getName(), listIntent.getComponent().getClassName());

		DestinationListActivity list = Robolectric.buildActivity(DestinationListActivity.class, listIntent).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.destination_listview);
		// the header, then priority 1 before 2 and the nearer first; Colorado Springs is too far
		assertEquals(4, listView.getAdapter().getCount());
		View header = listView.getAdapter().getView(0, null, listView);
		assertEquals("Installers near 80302", ((TextView) header.findViewById(R.id.info_installersNear)).getText().toString());
		String[] names = {"Front Range Skylights", "Flatirons Windows", "Boulder Roofing"};
		for (int i = 1; i <= 3; i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			assertEquals(names[i - 1], ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		}
		View row = listView.getAdapter().getView(2, null, listView);
		assertEquals("Flatirons Windows", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		// A distance of 0 m puts this store at the simulated fix, as displayed.
		assertEquals("0 m", ((TextView) row.findViewById(R.id.item_distance)).getText().toString());

		// Clicking position 2 passes that row's store to ViewMapActivity as a Serializable extra
		// under location.
		listView.performItemClick(row, 2, 2);
		Intent mapIntent = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewMapActivity.class.getName(), mapIntent.getComponent().getClassName());
		assertEquals("Flatirons Windows", ((VeluxLocation) mapIntent.getSerializableExtra("location")).name);
	}

	public void testLeavingTheStartPageWhileItWaitsForAFix() throws Exception {
		locationManager().simulateLocation(fix(40.0150, -105.2705));
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Every AsyncTask runnable is collected instead of run, holding the store download until
		// the fix is cleared; the override is lifted after setup so later tasks run normally.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class).setup();
		ShadowPausedAsyncTask.overrideExecutor(null);
		// the fix is gone when the stores arrive, so the page waits for one; the user leaves
		for (String provider : ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).getAllProviders()) {
			locationManager().setLastKnownLocation(provider, null);
		}
		// Running the held runnables now performs the download; idleUntil then waits for the
		// parsed stores to reach Utils.mLocations.
		downloads.forEach(Runnable::run);
		TestUtil.idleUntil(() -> !Utils.mLocations.isEmpty());
		controller.pause().stop().destroy();
		// No update listeners remain, so the destroyed page no longer asks for a fix.
		assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
		// Twenty seconds of main-looper time run any message the page delayed within that span;
		// none may start an activity after destroy.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	public void testEmptyStoreValues() {
		// Starting from null proves loadDictionary creates the list itself.
		Utils.mLocations = null;
		// An empty string element reads as an empty string and an empty integer element as 0, and
		// neither makes the parse fail.
		assertTrue(Utils.loadDictionary("<plist><array><dict>\n<key>name</key> <string>Roof Co</string>\n"
				+ "<key>address2</key> <string/>\n<key>priority</key> <integer></integer>\n</dict></array></plist>"));
		VeluxLocation store = Utils.mLocations.get(0);
		assertEquals("Roof Co", store.name);
		assertEquals("", store.address2);
		assertEquals(0, store.priority);
	}

	public void testNoFixOpensLocationNotFound() throws Exception {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		// With no simulated fix the start page goes straight to LocationNotFoundActivity.
		assertEquals(LocationNotFoundActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	public void testNoProviderShowsTheAlert() throws Exception {
		locationManager().setLocationEnabled(false);
		// With location disabled the alert is already shown by the end of setup, with no idling.
		Robolectric.buildActivity(StartPageActivity.class).setup();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Can't access location data", shadowOf(alert).getMessage().toString());
	}

	public void testMapScreen() throws Exception {
		// The origin comes from these statics, not from a fix; they are floats, which is why saddr
		// later prints 40.01499938964844 for 40.0150.
		DestinationListActivity.mLatitude = 40.0150f;
		DestinationListActivity.mLongitude = -105.2705f;
		VeluxLocation store = new VeluxLocation();
		store.name = "Front Range Skylights";
		store.latitude = 39.7392;
		store.longitude = -104.9903;
		store.address1 = "20 Main Street";
		store.phone = "303-555-0102";
		store.storeUrl = "http://www.installer2.example/";
		// visible() gives the map a size, which the projection checks below need.
		ViewMapActivity activity = Robolectric.buildActivity(ViewMapActivity.class,
				new Intent().putExtra("location", store)).setup().visible().get();
		assertEquals("Front Range Skylights", ((TextView) activity.findViewById(R.id.name)).getText().toString());

		// both markers added, and the map fitted to them
		MapView mapView = (MapView) activity.findViewById(R.id.mapView);
		PointsOverlay overlay = (PointsOverlay) mapView.getOverlays().get(0);
		assertEquals(2, overlay.size());
		for (OverlayItem item : overlay.getmOverlays()) {
			Point at = mapView.getProjection().toPixels(item.getPoint(), null);
			assertTrue(at.x >= 0 && at.x < mapView.getWidth() && at.y >= 0 && at.y < mapView.getHeight());
		}

		// tapping the store's marker shows its balloon
		Point marker = mapView.getProjection().toPixels(overlay.getItem(0).getPoint(), null);
		TestUtil.tap(mapView, marker.x, marker.y - 5);
		// Item 0 is the store, since its balloon title shows address1.
		TextView balloon = (TextView) mapView.findViewById(R.id.balloon_item_title);
		assertEquals("20 Main Street", balloon.getText().toString());

		// zoom buttons enabled at the fitted level, disabled at the limits
		View zoomIn = activity.findViewById(R.id.zoomIn);
		View zoomOut = activity.findViewById(R.id.zoomOut);
		assertTrue(mapView.getZoomLevel() > 1 && zoomIn.isEnabled() && zoomOut.isEnabled());
		// The loop ends only when the button disables itself, which must happen at the maximum
		// zoom level.
		while (zoomIn.isEnabled()) {
			zoomIn.performClick();
		}
		assertEquals(mapView.getMaxZoomLevel(), mapView.getZoomLevel());
		assertTrue(zoomOut.isEnabled());
		while (zoomOut.isEnabled()) {
			zoomOut.performClick();
		}
		assertEquals(1, mapView.getZoomLevel());
		assertTrue(zoomIn.isEnabled());

		activity.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:303-555-0102", dial.getDataString());
		activity.findViewById(R.id.getDirections).performClick();
		Intent directions = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// daddr takes the store's double coordinates as written, saddr the widened float origin.
		assertEquals("http://maps.google.com/maps?daddr=39.7392,-104.9903&saddr=40.01499938964844,-105.27050018310547",
				directions.getDataString());

		// Tapping the store URL text starts an intent that WebViewActivity must load unchanged.
		TestUtil.tap(activity.findViewById(R.id.storeUrl), 1, 1);
		Intent web = shadowOf(activity).getNextStartedActivity();
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals("http://www.installer2.example/",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.layout_web_view)).getLastLoadedUrl());
	}
}
