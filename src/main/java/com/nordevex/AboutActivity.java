/*
 * Fills the about screen from its layout. The version line is built from the versionString
 * resource with AppSettings.bundleVersion, and the web view loads Settings.kWebsiteUrl. The
 * feedback button builds a send intent and hands it to a system chooser.
 */
package com.nordevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the app's version and the website, and offers a feedback e-mail.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutscreen);

		TextView versionView = (TextView) findViewById(R.id.aboutversionview);
		versionView.setText(getString(R.string.versionString, AppSettings.bundleVersion));

		WebView webView = (WebView) findViewById(R.id.aboutwebview);
		webView.loadUrl(Settings.kWebsiteUrl);

		findViewById(R.id.aboutfeedbackbutton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// The subject is the bundle name and version joined by one space, so each message
				// names the build it was sent from; no recipient is set, so the user fills it in.
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppSettings.bundleName + " " + AppSettings.bundleVersion);
				// The message/rfc822 type narrows the chooser to apps that handle e-mail messages.
				emailIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});
	}
}
