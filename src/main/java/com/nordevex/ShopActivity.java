package com.nordevex;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows one fixed partner page in a WebView, with JavaScript and zoom controls enabled.
 */
public class ShopActivity extends Activity {

    WebView  mWebView;
	FrameLayout mMainView;
    
    /**
     * The target address is percent-encoded so it stays a single value of the url parameter.
     */
    String url = "http://www.vendor.example/partners/fwd_partner.php?url=http%3A%2F%2Fwww.partner.example%2F&skuId=1816845&prodId=31125&ssmode=b";
    
    // upon creating the activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show the webview widget, which is loading up the page.
		setContentView(R.layout.shopscreen);
		
		mWebView = (WebView)findViewById(R.id.shopwebview);
		if (mWebView == null) {
			throw new RuntimeException("shopwebview");
		}
		
		// The layout must place the WebView directly inside a FrameLayout, or creation throws.
		ViewParent parent = mWebView.getParent();
		if (parent == null) {
			throw new RuntimeException("main view parent is null");
		}
		if (!(parent instanceof FrameLayout)) {
			throw new RuntimeException("main view parent is not a FrameLayout");
		}
		mMainView = (FrameLayout)parent;

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		
		// launch the html in the webview. After the above settings
		// were applied, they will be used when this load is run.
		mWebView.loadUrl(url);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void doneWithActivity() {
		// return a result code indicating the thing has completed
		setResult(Activity.RESULT_OK);
		finish();
	}

}
