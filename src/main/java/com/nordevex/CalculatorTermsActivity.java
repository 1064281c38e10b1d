/*
 * Shows the terms. Accepting forwards any extras it was given to results, then finishes with
 * RESULT_OK so the choices screen marks terms accepted.
 */
package com.nordevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class CalculatorTermsActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_terms);
	}
	

	public void acceptTerms(View view) {
		Bundle bundle = getIntent().getExtras();
		// No extras means the screen was opened from showTerms, so it only reports acceptance.
		if (bundle != null) {
			Intent intent = new Intent(getBaseContext(), CalculatorResultsActivity.class);			
			intent.putExtras(bundle);
			int id = SnapShopShowroom.ActivityIdentifier.EDITMODE.ordinal();
	        startActivityForResult(intent, id);
	        setResult(Activity.RESULT_OK);
	        finish();
		}
		
		else {
			setResult(Activity.RESULT_OK);
			finish();
		}

	}
}
