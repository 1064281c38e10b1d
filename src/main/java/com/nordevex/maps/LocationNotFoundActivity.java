package com.nordevex.maps;

import android.os.Bundle;

import com.nordevex.R;

public class LocationNotFoundActivity extends NoStatusBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maps_location_notfound);
	}
	
}
