/*
 * Reads the chosen skylight's integer values and label texts from the launching intent and
 * computes three installed prices and their differences. It writes them into the layout by
 * treating each TextView's existing text as a String.format template. The estimated price is then
 * coloured blue inside the already formatted text. email later reads the finished view texts back
 * to build the message, so it depends on onCreate having completed. projectTypeString is the only
 * state shared between onCreate and email.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nordevex.maps.StartPageActivity;

import java.text.DecimalFormat;

public class CalculatorResultsActivity extends Activity {

	private String projectTypeString;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator_results);		
		
		Bundle extras = getIntent().getExtras();
		SSAssert.Assert(extras != null, "Must call results with skylight info");
		boolean newProject = extras.getBoolean("EXTRA_NEW_PROJECT");
		String nameString = extras.getString("EXTRA_SKYLIGHT_NAME");
		String vssString = extras.getString("EXTRA_VSS_TEXT");
		String vsString = extras.getString("EXTRA_VS_TEXT");
		String fsString = extras.getString("EXTRA_FS_TEXT");
				
		// Kept in a field because email needs it again after the extras-based formatting is done.
		projectTypeString = newProject ? "New Skylight cut-in" : "Replacement";
		//VSS TEXT
		format(R.id.calc_results_name1, vssString, nameString, this.projectTypeString);
		//VSS TEXT TAX STUFF
		format(R.id.calc_results_name2, vssString, nameString);
		//VS TEXT TAX STUFF
		format(R.id.calc_results_name3, vsString, nameString);
		//FS TEXT TAX STUFF
		format(R.id.calc_results_name4, fsString, nameString);
		
		// Labor and kit are added to each product value before comparing. For example, vss 1000,
		// kit 200 and a new project give 2700. The estimate is 70% of that, 1890, so the saving is
		// 810.
		double labor = newProject ? 1500 : 500;
		double skylight_price = extras.getInt("EXTRA_SKYLIGHT_VSS");
		double fs_value = extras.getInt("EXTRA_SKYLIGHT_FS");
		double vs_value = extras.getInt("EXTRA_SKYLIGHT_VS");
		double kit_value = extras.getInt("EXTRA_SKYLIGHT_KIT");

		skylight_price = skylight_price + labor + kit_value;
		double est_price = skylight_price - (.3)*skylight_price;
		double save_price = skylight_price - est_price;

		// Continuing the example, vs 2000 becomes 3700, and vs_diff = 3700 - 1890 = 1810.
		vs_value = vs_value + labor + kit_value;
		double vs_diff = vs_value - est_price;
		fs_value = fs_value + labor + kit_value;
		double fs_diff = fs_value  - est_price;

		//Get the savings fields
		TextView vs_savings = (TextView) findViewById(R.id.calc_results_vs_savings);
		TextView fs_savings = (TextView) findViewById(R.id.calc_results_fs_savings);
		// Both templates are captured before either view is overwritten, because the branches
		// below may copy one view's text into the other.
		CharSequence saveText = vs_savings.getText();
		CharSequence upgradeText= fs_savings.getText();
		
		//Set the appropriate text (Savings vs Upgrade)
		//If these values (the difference between the fs or vs and the
		//vss) is positive, we are saving money. Otherwise, the
		//customer is upgrading.
		if(vs_diff > 0) {
			vs_savings.setText(saveText);
			vs_savings.setTextColor(getResources().getColor(R.color.calculator_savings_color));
		}
		else {
			vs_savings.setText(upgradeText);
			vs_savings.setTextColor(getResources().getColor(R.color.calculator_upgrade_color));
		}
		if(fs_diff > 0){
			fs_savings.setText(saveText);
			fs_savings.setTextColor(getResources().getColor(R.color.calculator_savings_color));
		}
		else {
			fs_savings.setText(upgradeText);
			fs_savings.setTextColor(getResources().getColor(R.color.calculator_upgrade_color));
		}
		// Renders 1890 as "$1,890.00". Because the integer part uses #, a value below one has no
		// leading zero, so 0.5 renders as "$.50".
		DecimalFormat formatter = new DecimalFormat("$#,###.00"); 
		
		//Start looking at the VSS prices
		format(R.id.calc_results_vss_price, vssString, formatter.format(skylight_price));
		format(R.id.calc_results_vss_tax, formatter.format(est_price));
		format(R.id.calc_results_vss_savings,  formatter.format(save_price));
		
		//Go to VS
		format(R.id.calc_results_vs_price, formatter.format(vs_value), formatter.format(est_price), formatter.format(vs_value));
		// The absolute value is used because the sign is already conveyed by which template and
		// colour were chosen above.
		format(R.id.calc_results_vs_savings, formatter.format(Math.abs((vs_diff))));
		
		//FS
		format(R.id.calc_results_fs_price, formatter.format(fs_value), formatter.format(est_price), formatter.format(fs_value));
		format(R.id.calc_results_fs_savings, formatter.format(Math.abs((fs_diff))));
		
		//Highlight the estimated price in blue
		highlight(R.id.calc_results_vss_tax, formatter.format(est_price));
		highlight(R.id.calc_results_vs_price, formatter.format(est_price));
		highlight(R.id.calc_results_fs_price, formatter.format(est_price));
	
	}


	/**
	 * The view's current text is the template. A second call on the same view would therefore
	 * format already-filled text, so each view is formatted once per create.
	 */
	private void format(int id, String... strings ) {
		TextView textView = (TextView) findViewById(id);
		SSAssert.Assert(textView != null, "Missing view with id " + id);
		textView.setText(String.format(textView.getText().toString(), strings));
	}

	/**
	 * String.replace wraps all matches, so a price that appears twice in one view is highlighted
	 * twice.
	 */
	private void highlight(int id, String subString) {
		TextView textView = (TextView) findViewById(id);
		SSAssert.Assert(textView != null, "Missing view with id " + id);
		textView.setText(Html.fromHtml(textView.getText().toString()
		        .replace(subString, "<font color='blue'>" + subString + "</font>"))); 
	}
	
	public void disclaimerAlert(View view) {
    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
		// set dialog message
		alertDialogBuilder
			.setMessage("Installation costs are provided as estimates only.")
			.setCancelable(true)
			.setPositiveButton("Okay",null)
			;
 
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			alertDialog.show();
    } 
	
	/**
	 * Opens the store locator start page to find installers.
	 */
	public void showInstallers(View view) {
		Intent intent = new Intent(getBaseContext(), StartPageActivity.class);
        int id = SnapShopShowroom.ActivityIdentifier.STORELOCATOR.ordinal();
        startActivityForResult(intent, id);
	}
	
	 /**
	  * Fills the template's twelve %s slots: three from the extras and the field, then nine view
	  * texts in layout order. getText().toString() drops the blue styling, so the mail contains
	  * plain text.
	  */
	 public void email(View view) {
		 final String subjectText = 
		 	"Brightroof Federal Tax Credit Estimate";
		 Bundle extras = getIntent().getExtras();
		 final String nameString = extras.getString("EXTRA_SKYLIGHT_NAME");
		 final String messageTemplate =
				 "Estimate Results for Solar Powered \"Fresh Air\" Skylight (%s %s) %s:\n\n" +
				 "%s\n" +
				 "(All prices include estimated labor costs.)\n" +
				 "%s\n" +
				 "%s\n\n" +
				 "Comparison of the same size skylight:\n\n" +
				 "%s\n\n" +
				 "%s\n" +
				 "%s\n\n" +
				 "%s\n\n" +
				 "%s\n" + 
				 "%s\n\n" +
					"--------------------------------------------------\n\n" +
		 			"All calculations are based on the estimated costs for both the product and installation. " +
					"These estimates were generated assuming a typical installation and use National averages. " +
					"Actual installation costs will vary from these estimates based on common variables in roof " +
					"construction and shaft construction. Steeper roof pitches, multi-story construction, " +
					"building permits, insurance costs and local wages can result in higher installation costs. " +
					"Local delivery costs and applicable sales tax not considered for these estimates. " +
					"These numbers are provided as estimates only. You must consult your contractor for " +
					"validation of the actual price paid for your product and installation costs. These numbers " +
					"are not intended to be used in your tax process for claiming your tax credit.\n\n" +
					"This tax credit is a direct reduction of the taxpayers total tax. As in all tax matters, " +
					"the taxpayer is advised to consult their tax professional. Brightroof Co. assumes no liability " +
					"regarding the homeowner\u2019s ability to obtain tax credits.";
		 
		 String messageText = String.format(messageTemplate, 
				 extras.getString("EXTRA_VSS_TEXT"),
				 nameString,
				 this.projectTypeString,
				 ((TextView)findViewById(R.id.calc_results_vss_price)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_vss_tax)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_vss_savings)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_name3)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_vs_price)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_vs_savings)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_name4)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_fs_price)).getText().toString(),
				 ((TextView)findViewById(R.id.calc_results_fs_savings)).getText().toString()
				);
	 
		 final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectText); 
		 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText); 
		 // Marks the content as a mail message. createChooser then lets the user pick the app that
		 // sends it.
		 emailIntent.setType("message/rfc822"); 
	 
		 startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	 }

}
