/*
 * Shows the splash layout and posts a delayed callback to a Handler created on the main thread.
 * After SPLASH_MILLIS, 2000 ms, doneWithActivity sets RESULT_OK and finishes, so a caller that
 * started it for a result sees success.
 */
package com.nordevex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the splash image for a moment, then finishes with RESULT_OK by itself.
 */
public class SplashScreenActivity extends Activity {
	static final long SPLASH_MILLIS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				doneWithActivity();
			}
		}, SPLASH_MILLIS);
	}

	public void doneWithActivity() {
		setResult(RESULT_OK);
		finish();
	}
}
