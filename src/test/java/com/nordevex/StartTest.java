/*
 * Walks app start as a chain of Robolectric activities, each built from the intent the previous
 * one started: the launcher starts the splash, the splash finishes with RESULT_OK after
 * SPLASH_MILLIS of main-looper time, and handing that result back to the launcher makes it start
 * the home screen. The home test then clicks each home button and checks which activity it starts;
 * the about test checks version, web page and feedback mail.
 */
package com.nordevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.test.AndroidTestCase;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordevex.maps.StartPageActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app: launcher, splash, home screen and about.
 */
public class StartTest extends AndroidTestCase {

	public void testLauncherSplashAndHomeScreen() throws Exception {
		SnapShopShowroom launcher = Robolectric.buildActivity(SnapShopShowroom.class).setup().get();
		Intent toSplash = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SplashScreenActivity.class.getName(), toSplash.getComponent().getClassName());

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).setup().get();
		assertFalse(splash.isFinishing());
		// idleFor advances the paused main looper's clock by exactly SPLASH_MILLIS, which is what
		// makes the splash finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashScreenActivity.SPLASH_MILLIS));
		assertTrue(splash.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

		// receiveResult delivers the splash's result to the launcher's onActivityResult, as if the
		// splash had returned.
		shadowOf(launcher).receiveResult(toSplash, Activity.RESULT_OK, null);
		Intent toHome = shadowOf(launcher).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), toHome.getComponent().getClassName());

		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup().get();
		assertEquals("0", home.getSharedPreferences("SnapShopSharedPrefs", Context.MODE_PRIVATE).getString("TOOLTIPHIDDEN", ""));
		// Waits for the shared catalog's root category so the buttons are tried with it loaded.
		TestUtil.idleUntil(() -> CatalogClient.getSharedInstance().getRootCategory() != null);
		int[] buttons = {R.id.homescreenskylightplannerbutton1, R.id.homescreengallerybutton, R.id.homescreenblindgallerybutton,
				R.id.homescreenaboutbutton1, R.id.homescreenstorelocatorbutton1, R.id.homescreencalculatorbutton1};
		Class<?>[] screens = {EditModeActivity.class, GalleryActivity.class, BlindGalleryActivity.class,
				AboutActivity.class, StartPageActivity.class, CalculatorChoicesActivity.class};
		// The two arrays pair by index, so each button must stay aligned with the activity it
		// opens.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		CatalogClient.cleanupSharedInstance();
	}

	public void testAboutScreen() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version 1.32", ((TextView) about.findViewById(R.id.aboutversionview)).getText().toString());
		assertEquals(Settings.kWebsiteUrl, shadowOf((WebView) about.findViewById(R.id.aboutwebview)).getLastLoadedUrl());
		about.findViewById(R.id.aboutfeedbackbutton).performClick();
		// Feedback starts a chooser, and the send intent sits in its EXTRA_INTENT.
		Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
	}
}
