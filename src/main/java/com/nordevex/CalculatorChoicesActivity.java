/*
 * Lets the user pick a project type (new or replacement), a mount type (deck or curb) and a
 * skylight size, then passes those choices and the matching entry from a plist raw resource on to
 * the results screen. Until terms are accepted, the estimate goes through the terms screen first.
 * The two boolean fields drive the image highlighting and select which of two size arrays is used.
 * The size data is parsed once and cached, and selectedSize indexes into whichever array the
 * current mount type picks. Returns from the child screens come back through onActivityResult,
 * which marks terms accepted and ticks the checkbox.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

public class CalculatorChoicesActivity extends Activity {

		/**
		 * True means a new cut-in. It is set by clickOnProjectType and read by
		 * highlightProjectType and addInfoToIntent.
		 */
		private boolean newProject = true;
		/**
		 * Picks index 0 (deck) or 1 (curb) in both the "skylights" and "results-labels" arrays,
		 * and which size image the spinner adapter gets.
		 */
		private boolean deckMount = true;
		/**
		 * Spinner position, used as an index into the current mount's size array. clickOnMountType
		 * clamps it when switching to a shorter array.
		 */
		private int selectedSize = 0;
		/**
		 * Set by the checkbox or by a return from results or terms. It decides whether estimate
		 * shows the terms first.
		 */
		private boolean termsAccepted = false;
		/**
		 * Root dict of the skylights raw resource. It is parsed on the first skylightSizes call
		 * and kept for the life of the activity.
		 */
		private SSPlistDict loadedSkylightSizes = null;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.calculator_choices);
			Spinner spinner = (Spinner) findViewById(R.id.spinner);
			SSAssert.Assert(spinner != null, "spinner");
			// The listener only records the position so later intents use it. It never rebuilds
			// the adapter.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
	
				@Override
				public void onItemSelected(AdapterView< ? > parent,
						View view, int position, long id) {
					selectedSize = position;
					Log.d("calc", "onItemSelected " + position);
				}

				@Override
				public void onNothingSelected(AdapterView< ? > parent) {
					Log.d("calc", "nothing selected");
				}
				
			});
			
			// On first create the highlights reflect the field defaults, which are a new project
			// and deck mount.
			configureSizeSpinner();
			highlightProjectType();
			highlightMountType();
		}
		
		public void configureSizeSpinner() {
			Spinner spinner = (Spinner) findViewById(R.id.spinner);
			SSAssert.Assert(spinner != null, "spinner");

			// A fresh adapter is built on each call from the current mount's sizes and image, so
			// this must run again whenever deckMount changes.
			SizeSpinnerAdapter sizeAdapter = new SizeSpinnerAdapter(this, skylightSizes(), this.deckMount ?
					R.drawable.calculator_vss_sizes : R.drawable.calculator_vcs_sizes);

			spinner.setAdapter(sizeAdapter);
			// Restores the stored position in the new adapter. selectedSize must already be in
			// range for this list, which clickOnMountType ensures before calling here.
			spinner.setSelection(selectedSize, false);			
		}
		
		public void clickOnProjectType(View view) {
			// Any view other than projectnew counts as a replacement.
			newProject = (view.getId() == R.id.projectnew);
			highlightProjectType();
		}
		
		public void clickOnMountType(View view) {
			deckMount = (view.getId() == R.id.deckmount);
			// skylightSizes() already reflects the new deckMount, so the clamp uses the new
			// array's length. For example, a selectedSize of 7 against 5 entries becomes 4.
			if (selectedSize >= skylightSizes().size()) {
				selectedSize = skylightSizes().size()-1;
			}
			highlightMountType();
			// The spinner must be rebuilt after the clamp so it lists the new mount's sizes.
			configureSizeSpinner();
		}
		
		private void highlightProjectType() {
			ImageView selectedImage = (ImageView) findViewById(R.id.projectnew);
			SSAssert.Assert(selectedImage != null, "projectNewImageView");
			ImageView unselectedImage = (ImageView) findViewById(R.id.projectreplacement);
			SSAssert.Assert(unselectedImage != null, "projectReplacementImageView");
			
			// Swaps the references so that selectedImage holds the selected view.
			if (!newProject) {
				ImageView temp = selectedImage;
				selectedImage = unselectedImage;
				unselectedImage = temp;
			}
			
			selectedImage.setBackgroundResource(R.drawable.calculator_type_selected);
			unselectedImage.setBackgroundResource(R.drawable.calculator_type_unselected);
		}

		private void highlightMountType() {
			ImageView selectedImage = (ImageView) findViewById(R.id.deckmount);
			SSAssert.Assert(selectedImage != null, "projectDeckMountImageView");
			ImageView unselectedImage = (ImageView) findViewById(R.id.curbmount);
			SSAssert.Assert(unselectedImage != null, "projectCurbMountImageView");
			
			// Same swap as in highlightProjectType, so that selectedImage ends up holding the curb
			// view when curb is chosen.
			if (!deckMount) {
				ImageView temp = selectedImage;
				selectedImage = unselectedImage;
				unselectedImage = temp;
			}
			selectedImage.setBackgroundResource(R.drawable.calculator_type_selected);
			unselectedImage.setBackgroundResource(R.drawable.calculator_type_unselected);
		}
		
		/**
		 * Parses the raw resource into a dict on the first call only. Each call returns the
		 * "skylights" sub-array at index 0 for deck or 1 for curb.
		 */
		private SSPlistArray skylightSizes() {
			if (loadedSkylightSizes == null) {
				
				String content = FileUtil.readUTF8FromRAWResource(this, R.raw.skylights);
				
				loadedSkylightSizes = SSPlistParser.parse(content).getRootDict();	
												
			}
			return loadedSkylightSizes.getArray("skylights").getArray(this.deckMount ? 0 : 1);
		}
		
		/**
		 * Copies the choices and the selected size entry into extras that the results screen
		 * reads. The integer values go in as ints, because results reads them with getInt.
		 */
		private void addInfoToIntent(Intent intent) {
			intent.putExtra("EXTRA_NEW_PROJECT", newProject);
			intent.putExtra("EXTRA_DECK_MOUNT", deckMount);
			SSPlistDict sizeInfo = skylightSizes().getDict(selectedSize);
			intent.putExtra("EXTRA_SKYLIGHT_NAME", sizeInfo.getString("name"));
			intent.putExtra("EXTRA_SKYLIGHT_VSS", sizeInfo.getInteger("vss"));
			intent.putExtra("EXTRA_SKYLIGHT_FS", sizeInfo.getInteger("fs"));
			intent.putExtra("EXTRA_SKYLIGHT_VS", sizeInfo.getInteger("vs"));
			intent.putExtra("EXTRA_SKYLIGHT_KIT", sizeInfo.getInteger("kit"));
			intent.putExtra("EXTRA_SKYLIGHT_DIM", sizeInfo.getString("dim"));
			// Safe to read the cached dict directly because the skylightSizes() call above has
			// already loaded it. The labels use the same deck/curb index as the sizes.
			SSPlistDict resultsLabels = loadedSkylightSizes.getArray("results-labels").getDict(this.deckMount ? 0 : 1);
			intent.putExtra("EXTRA_VSS_TEXT", resultsLabels.getString("vss-text"));
			intent.putExtra("EXTRA_VS_TEXT", resultsLabels.getString("vs-text"));
			intent.putExtra("EXTRA_FS_TEXT", resultsLabels.getString("fs-text"));
		}
		
		/**
		 * With terms accepted this goes straight to results. Otherwise it opens terms with the
		 * same extras, which terms forwards to results. Request codes are ActivityIdentifier
		 * ordinals, so onActivityResult can tell the two apart.
		 */
		public void estimate(View view) {	
			if (this.termsAccepted == true) {
				Intent intent = new Intent(getBaseContext(), CalculatorResultsActivity.class);
				addInfoToIntent(intent);
				int id = SnapShopShowroom.ActivityIdentifier.CALCULATORRESULTS.ordinal();
		        startActivityForResult(intent, id);
			}
			else {
				Intent intent = new Intent(this.getBaseContext(), CalculatorTermsActivity.class);
				addInfoToIntent(intent);
				int id = SnapShopShowroom.ActivityIdentifier.CALCULATORTERMS.ordinal();
				startActivityForResult(intent, id);
			}
		}

		/**
		 * Opens terms with no extras, so accepting there only returns RESULT_OK instead of opening
		 * results.
		 */
		public void showTerms(View view) {
			Intent intent = new Intent(getBaseContext(), CalculatorTermsActivity.class);
			int id = SnapShopShowroom.ActivityIdentifier.CALCULATORTERMS.ordinal();
			startActivityForResult(intent, id);
		}

		public void termsCheckboxClicked(View view) {
			// This local shadows the field, so the assignment below needs this.
			boolean termsAccepted = ((CheckBox) view).isChecked();	// Is the view now checked?
			this.termsAccepted = termsAccepted;
		}
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Results is only started from this screen once terms are accepted, so any return from
	    	// it counts. From terms, only RESULT_OK counts, which means backing out leaves the
	    	// state unchanged.
	    	if (requestCode == SnapShopShowroom.ActivityIdentifier.CALCULATORRESULTS.ordinal() || (requestCode == SnapShopShowroom.ActivityIdentifier.CALCULATORTERMS.ordinal() && resultCode == Activity.RESULT_OK)) {
	    		//This deals with returning from the results or terms screen. The term accepted
	    		//value is turned on, and the 'Accept Terms' bubble in the checkbox is checked.
	    		termsAccepted = true;
	    		CheckBox termsCheckBox = (CheckBox) findViewById(R.id.terms_checkbox);
	    		termsCheckBox.setChecked(true);
	    	}
	    }

	    
	    /**
	     * Shows a cancelable help dialog for the project options. The null listener makes Okay
	     * simply dismiss it.
	     */
	    public void projectTypeAlert(View view) {
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 
			// set title
			alertDialogBuilder.setTitle("Project Type");
	 
			// set dialog message
			alertDialogBuilder
				.setMessage("Choose \"New Skylight cut-in\" for projects involving remodeling or where you must cut a new hole in the roof to fit a skylight.\n\n" +
						"Choose \"Replacement\" for projects where an existing skylight is being replaced or there is already a hole cut for one.")
				.setCancelable(true)
				.setPositiveButton("Okay",null);
	 
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				alertDialog.show();
	    }
	    
	    
	    
	    /**
	     * Same kind of help dialog as projectTypeAlert, here for the mount options.
	     */
	    public void mountTypeAlert(View view) {
	    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			 
			// set title
			alertDialogBuilder.setTitle("Installation Type");
	 
			// set dialog message
			alertDialogBuilder
				.setMessage("Choose \"Deck Mounted\" for a skylight mounted directly onto the roof deck.\n\n" +
						"Choose \"Curb Mounted\" for a skylight mounted onto a flashed, site-built curb and fastened into place.")
				.setCancelable(true)
				.setPositiveButton("Okay",null);
	 
				AlertDialog alertDialog = alertDialogBuilder.create();
	 
				alertDialog.show();
	    	
	    }
	    

	}
