/*
 * Full-screen page viewer. After the base class hides the bars it inflates its layout and loads
 * the URL from the intent's url string extra.
 */
package com.nordevex.maps;

import android.os.Bundle;
import android.webkit.WebView;

import com.nordevex.R;

/**
 * Shows the page named by the "url" extra.
 */
public class WebViewActivity extends NoStatusBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maps_web_view);

		WebView webView = (WebView) findViewById(R.id.layout_web_view);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
