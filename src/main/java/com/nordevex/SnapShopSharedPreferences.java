/*
 * Wraps a private SharedPreferences file. Reads go directly to preferences. putString, remove and
 * commit go through editor, which starts null, so edit() must be called before them.
 */
package com.nordevex;

import android.app.Activity;
import android.content.SharedPreferences;

public class SnapShopSharedPreferences {

	SnapShopSharedPreferences(Activity parentActivity) {
		this.preferences = parentActivity.getSharedPreferences("SnapShopSharedPrefs", Activity.MODE_PRIVATE);
	}

	void edit() { this.editor = preferences.edit(); }
	void commit() { this.editor.commit(); }
	void putString(String key, String value) { this.editor.putString(key, value); }
	String getString(String key, String defaultValue) { return this.preferences.getString(key, defaultValue); }
	void remove(String key) { this.editor.remove(key); }

	SharedPreferences.Editor editor = null;
	SharedPreferences preferences = null;
}
