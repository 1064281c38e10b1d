/*
 * Checks that each screen whose data download fails reports it in an alert naming the HTTP 500
 * status. alertAfterDownload waits for any dialog and returns its text; the gallery reports the
 * same store locator message as the locator itself.
 */
package com.nordevex;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.test.AndroidTestCase;

import com.nordevex.maps.StartPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads on a device without a network (run on its own, where no host resolves).
 */
public class OfflineTest extends AndroidTestCase {

	static String alertAfterDownload() throws Exception {
		// The failure comes from a background download, so the dialog only appears after idling.
		TestUtil.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}

	public void testHomeScreenShowsTheCatalogFailure() throws Exception {
		Robolectric.buildActivity(HomeScreenActivity.class).setup();
		assertEquals("Failure on Catalog download: HTTP status 500", alertAfterDownload());
	}

	public void testGalleryShowsTheDownloadFailure() throws Exception {
		Robolectric.buildActivity(GalleryActivity.class).setup();
		assertEquals("Can't download store locator data: HTTP status 500", alertAfterDownload());
	}

	public void testStoreLocatorShowsTheDownloadFailure() throws Exception {
		// Without a fix the start page opens LocationNotFoundActivity instead of downloading, so a
		// fresh GPS fix is simulated first.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Robolectric.buildActivity(StartPageActivity.class).setup();
		assertEquals("Can't download store locator data: HTTP status 500", alertAfterDownload());
	}
}
