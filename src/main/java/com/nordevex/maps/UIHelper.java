/*
 * Static view helpers: one routes a view's clicks to a ClickAction, the other reads the default
 * display's metrics into a Dimension.
 */
package com.nordevex.maps;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

public class UIHelper {

	/**
	 * A click on the view performs the action.
	 */
	public static void setActionToView(final View view, final ClickAction action) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the captured view rather than v; they are the same object because the
				// listener is set on that view.
				action.actionPerformed(view);
			}
		});
	}

	/**
	 * The screen size in pixels.
	 */
	public static Dimension getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// widthPixels and heightPixels follow the display's current orientation.
		return new Dimension(metrics.widthPixels, metrics.heightPixels);
	}
}
