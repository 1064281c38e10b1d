/*
 * Shows the five-row blind list through BlindAdapter and, below it, a description whose HTML
 * anchor is made tappable.
 */
package com.nordevex;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class BlindGalleryActivity extends ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blindgallery);

	    // The activity is passed as the context, so the adapter's startActivity call is made from
	    // an activity.
	    getListView().setAdapter(new BlindAdapter(this));

	    TextView tv = (TextView) findViewById(R.id.lbl_blindDescription);
		// Without LinkMovementMethod the link span produced by Html.fromHtml would be drawn but
		// would not respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		String text="* Solar blinds are available in room darkening - double pleated blinds, blackout blinds, light filtering \u2013 single pleated blinds and light filtering blinds \u2013 flat. Go to <a href=\"http://www.blinds-vendor.example/blinds\">blinds-vendor.example/blinds</a> for more info.";
		
		tv.setText(Html.fromHtml(text));
	}

	@Override
	public void onStart(){
		super.onStart();
	}
	
}
