/*
 * Drives the savings calculator under Robolectric: a choices screen for project type, mount type
 * and size, a terms screen, and a results screen. The main test picks replacement and the second
 * size, then follows the started intents from choices to terms to results. It also checks that
 * feeding back an accepted terms result lets the next estimate skip the terms. Other tests cover
 * the curb-mount size list and the titles of the two info dialogs.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.test.AndroidTestCase;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordevex.maps.StartPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The savings calculator: choices, terms, results.
 */
public class CalculatorTest extends AndroidTestCase {

	CalculatorChoicesActivity choices;

	@Override
	public void setUp() {
		// setup runs create, start and resume; visible attaches the window so views report isShown
		// and can take focus.
		choices = Robolectric.buildActivity(CalculatorChoicesActivity.class).setup().visible().get();
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	int selectedBackground(int id) {
		// A type button is compared by the drawable resource its background was inflated from,
		// which tells the selected state from the unselected one.
		return shadowOf(choices.findViewById(id).getBackground()).getCreatedFromResId();
	}

	public void testEstimateThroughTheTermsToTheResults() {
		choices.findViewById(R.id.projectreplacement).performClick();
		assertEquals(R.drawable.calculator_type_selected, selectedBackground(R.id.projectreplacement));
		assertEquals(R.drawable.calculator_type_unselected, selectedBackground(R.id.projectnew));
		Spinner spinner = (Spinner) choices.findViewById(R.id.spinner);
		// the focus moved to the size list, as with a keypad, leaves it there
		spinner.requestFocus();
		assertTrue(spinner.hasFocus() && spinner.isShown());
		spinner.setSelection(1); // FS C04: fixed 250, venting 480, solar 700, kit 90
		// Runs the queued main-looper work, so the spinner's selection callback, which is posted,
		// reaches the activity before the estimate.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The handler is called directly with no view; with the terms not yet accepted it starts
		// the terms screen, as the next assertion checks.
		choices.estimate(null);
		Intent toTerms = shadowOf(choices).getNextStartedActivity();
		assertEquals(CalculatorTermsActivity.class.getName(), toTerms.getComponent().getClassName());
		CalculatorTermsActivity terms = Robolectric.buildActivity(CalculatorTermsActivity.class, toTerms).setup().get();
		terms.acceptTerms(null);
		assertTrue(terms.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		Intent toResults = shadowOf(terms).getNextStartedActivity();
		assertEquals(CalculatorResultsActivity.class.getName(), toResults.getComponent().getClassName());

		// accepted: the next estimate goes straight to the results
		shadowOf(choices).receiveResult(toTerms, Activity.RESULT_OK, null);
		choices.estimate(null);
		assertEquals(CalculatorResultsActivity.class.getName(),
				shadowOf(choices).getNextStartedActivity().getComponent().getClassName());

		// replacement labour 500: 700 + 500 + 90 = 1290, less the 30% credit 903
		CalculatorResultsActivity results = Robolectric.buildActivity(CalculatorResultsActivity.class, toResults).setup().get();
		assertEquals("Solar powered fresh air deck mount skylight FS C04, Replacement", text(results, R.id.calc_results_name1));
		// Amounts are formatted with a thousands separator and two decimals; the tax line is 1290
		// × 0.7 = 903, and the credit line is 1290 − 903 = 387.
		assertEquals("Solar powered fresh air deck mount skylight installed: $1,290.00", text(results, R.id.calc_results_vss_price));
		assertEquals("Your price after the 30% tax credit: $903.00", text(results, R.id.calc_results_vss_tax));
		assertEquals("Tax credit: $387.00", text(results, R.id.calc_results_vss_savings));
		// venting 480 + 590 = 1070 is 167 above it; fixed 250 + 590 = 840 is 63 below
		assertEquals("Installed: $1,070.00. Your $903.00 against $1,070.00", text(results, R.id.calc_results_vs_price));
		// A comparison price above ours is worded as a saving in calculator_savings_color; a lower
		// one, as for the fixed model, is worded as an upgrade cost in calculator_upgrade_color.
		assertEquals("You save $167.00", text(results, R.id.calc_results_vs_savings));
		assertEquals(results.getResources().getColor(R.color.calculator_savings_color),
				((TextView) results.findViewById(R.id.calc_results_vs_savings)).getCurrentTextColor());
		assertEquals("Upgrade for only $63.00 more", text(results, R.id.calc_results_fs_savings));
		assertEquals(results.getResources().getColor(R.color.calculator_upgrade_color),
				((TextView) results.findViewById(R.id.calc_results_fs_savings)).getCurrentTextColor());

		results.email(null);
		// The mail intent is wrapped in a chooser, so the inner intent is read back from
		// EXTRA_INTENT.
		Intent mail = shadowOf(results).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("You save $167.00"));
		results.showInstallers(null);
		assertEquals(StartPageActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	public void testCurbMountListsTheCurbSizes() {
		choices.findViewById(R.id.curbmount).performClick();
		assertEquals(R.drawable.calculator_type_selected, selectedBackground(R.id.curbmount));
		Spinner spinner = (Spinner) choices.findViewById(R.id.spinner);
		// Choosing curb mount gives the spinner an adapter of four curb sizes; the first row is
		// built to check the label format of name and size.
		assertEquals(4, spinner.getAdapter().getCount());
		View row = spinner.getAdapter().getView(0, null, spinner);
		assertEquals("FCM 2222 (22 x 22)", ((TextView) row.findViewById(R.id.text_item)).getText().toString());
	}

	public void testInfoAlerts() {
		choices.projectTypeAlert(null);
		assertEquals("Project Type", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		choices.mountTypeAlert(null);
		assertEquals("Installation Type", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
