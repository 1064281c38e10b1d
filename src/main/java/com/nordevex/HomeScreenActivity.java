/*
 * Runs the home screen: a background image chosen by screen orientation sits behind six image
 * buttons, and each button starts another activity for a result, using an ActivityIdentifier
 * ordinal as the request code. onCreate finds the views and wires the buttons. onResume loads the
 * background bitmap and asks the shared CatalogClient to ready the catalog. onStop detaches and
 * recycles that bitmap, so a bitmap lives only from one onResume to the next onStop. The
 * TOOLTIPHIDDEN preference is reset to "0" on creation and whenever a started activity comes back
 * canceled.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nordevex.maps.StartPageActivity;

public class HomeScreenActivity extends Activity {

	/**
	 * The FrameLayout that directly holds the background image; every button is looked up inside
	 * it, so the buttons must sit in that same container.
	 */
	FrameLayout mMainView;
	ImageView backgroundImageView;
	/**
	 * Set in each onResume and recycled in onStop; null until the first onResume.
	 */
	Bitmap bgBitmap	= null;
	boolean	editStartCameraMode = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.homescreen);
		
		backgroundImageView = (ImageView) findViewById(R.id.homescreenbackgroundimage);
		// A layout mismatch fails here with a RuntimeException naming the missing id, before any
		// listener is attached.
		if (backgroundImageView == null)
			throw new RuntimeException("homescreenbackgroundimage");
		
		ViewParent parent = backgroundImageView.getParent();
    	if(parent == null)
    		throw new RuntimeException("main view parent is null");
    	
    	// The background view's direct parent must be a FrameLayout, because it is cast and then
    	// used as the root for every later lookup.
    	if(!(parent instanceof FrameLayout))
    		throw new RuntimeException("main view parent is not a FrameLayout");
    	
		mMainView = (FrameLayout) parent;
		
		// Each of the six buttons follows one pattern: find it under mMainView, check it with
		// SSAssert.Assert, and route its click to a clickOn method that starts the matching
		// activity.
		ImageView	skylightPlannerImageView = (ImageView) mMainView.findViewById(R.id.homescreenskylightplannerbutton1);
		SSAssert.Assert(skylightPlannerImageView!=null, "skylightPlannerButton");
		
		skylightPlannerImageView.setOnClickListener(
				 new View.OnClickListener() {
					 public void onClick(View view) {
						 clickOnSkylightPlannerButton();
					 }
				 }
			);
		
		ImageView	galleryImageView = (ImageView) mMainView.findViewById(R.id.homescreengallerybutton);
		SSAssert.Assert(galleryImageView!=null, "galleryImageView");
		
		galleryImageView.setOnClickListener(
				 new View.OnClickListener() {
					 public void onClick(View view) {
						 clickOnGalleryButton();
					 }
				 }
			);
		
		ImageView	blindGalleryImageView = (ImageView) mMainView.findViewById(R.id.homescreenblindgallerybutton);
		SSAssert.Assert(blindGalleryImageView!=null, "blindgalleryImageView");
		
		blindGalleryImageView.setOnClickListener(
				 new View.OnClickListener() {
					 public void onClick(View view) {
						 clickOnBlindGalleryButton();
					 }
				 }
			);
		
		ImageView	aboutImageView = (ImageView) mMainView.findViewById(R.id.homescreenaboutbutton1);
		SSAssert.Assert(aboutImageView!=null, "aboutButton");
		
		aboutImageView.setOnClickListener(
				 new View.OnClickListener() {
					 public void onClick(View view) {
						 clickOnAboutButton();
					 }
				 }
			);
		
		ImageView	storeLocatorImageView = (ImageView) mMainView.findViewById(R.id.homescreenstorelocatorbutton1);
		SSAssert.Assert(storeLocatorImageView!=null, "storeLocatorImageView");
				
		storeLocatorImageView.setOnClickListener(
				 new View.OnClickListener() {
					 public void onClick(View view) {
						 clickOnStoreLocatorButton();
					 }
				 }
			);
		

		ImageView	calculatorImageView = (ImageView) mMainView.findViewById(R.id.homescreencalculatorbutton1);
		SSAssert.Assert(calculatorImageView!=null, "calculatorImageView");
						
		calculatorImageView.setOnClickListener(
				 new View.OnClickListener() {
					 public void onClick(View view) {
						 clickOnCalculatorButton();
					 }
				 }
			);
		
		// Resetting the flag on every creation means the preference reads "0" whenever this screen
		// is built.
		clearToolTipFlag();
	}

	@Override
    public void onStart() {
    	super.onStart();
    }
	
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	if(bgBitmap!=null)
    	{
    		// The view is cleared first so it no longer draws the bitmap that recycle() is about
    		// to free.
    		backgroundImageView.setImageBitmap(null);
    		bgBitmap.recycle();
    	}
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// The background is reloaded on every resume, so a rotation or a return from another
    	// activity picks the matching landscape or portrait drawable again.
    	ScreenUtil	screenUtil = new ScreenUtil(this);
    	
    	if(screenUtil.getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
    		bgBitmap = BitmapRenderUtil.loadBitmapFromResource(getResources(), R.drawable.home_bg_landscape);
    	else
    		bgBitmap = BitmapRenderUtil.loadBitmapFromResource(getResources(), R.drawable.home_bg_portrait);
    	backgroundImageView.setImageBitmap(bgBitmap);
    	
    	// The catalog is requested on each resume with a fresh delegate, and only a failure is
    	// acted on, by showing its message in a dialog.
    	CatalogClient		client = CatalogClient.getSharedInstance();
    	CatalogClientCatalogReadyDelegate	catalogReadyDelegate = new CatalogClientCatalogReadyDelegate() {

			@Override
			public void catalogReady() {
			}

			@Override
			public  void catalogFailure(String errMsg) {
				showErrorDialog("Failure on Catalog download: " + errMsg);
			}
		};  
		
		client.readyCatalog(catalogReadyDelegate);
		
    }
    
    
    void clearToolTipFlag()
	{
		// Writes "0" under TOOLTIPHIDDEN by calling edit, putString and commit, in that order, on
		// a new preferences wrapper.
		SnapShopSharedPreferences prefs = new SnapShopSharedPreferences(this);
		
		prefs.edit();
		
		prefs.putString("TOOLTIPHIDDEN", "0");
		
		prefs.commit();
	}
   
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    void showErrorDialog(String errMsg)
    {
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	
    	alertDialog.setTitle("Alert");	

    	alertDialog.setMessage(errMsg);
    	 
    	// The OK listener does nothing, so pressing it only closes the dialog through
    	// AlertDialog's default dismiss.
    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		// nothing yet
    		}
    	});

    	// Showing Alert Message
    	alertDialog.show();
    }
    
    
	public void doneWithActivity()
    {
    	setResult (RESULT_OK);
    	
    	finish();
    }
    
	void clickOnSkylightPlannerButton()
	{
        // switch to the edit mode activity

		Intent	intent = new Intent(getBaseContext(), EditModeActivity.class);
		
    	// The enum ordinal serves as the request code, and onActivityResult maps it back through
    	// SnapShopShowroom.convert, so both sides depend on the same ActivityIdentifier order.
    	int activityIdentifier = SnapShopShowroom.ActivityIdentifier.EDITMODE.ordinal();
    	
		startActivityForResult(intent,activityIdentifier);
	}

	void clickOnAboutButton()
	{
        // switch to the about activity

		Intent	intent = new Intent(getBaseContext(), AboutActivity.class);
		
    	int activityIdentifier = SnapShopShowroom.ActivityIdentifier.ABOUT.ordinal();
    	
		startActivityForResult(intent,activityIdentifier);
	}
	
	void clickOnStoreLocatorButton()
	{
        // switch to the store locator activity

		Intent	intent = new Intent(getBaseContext(), StartPageActivity.class);
		
    	int activityIdentifier = SnapShopShowroom.ActivityIdentifier.STORELOCATOR.ordinal();
    	
		startActivityForResult(intent,activityIdentifier);
	}
	
	void clickOnCalculatorButton()
	{
        // switch to the calculator choices activity

		Intent	intent = new Intent(getBaseContext(), CalculatorChoicesActivity.class);
		
    	int activityIdentifier = SnapShopShowroom.ActivityIdentifier.CALCULATORCHOICES.ordinal();
    	
		startActivityForResult(intent,activityIdentifier);
	}
	void clickOnGalleryButton()
	{
        // switch to the gallery activity

		Intent	intent = new Intent(getBaseContext(), GalleryActivity.class);
		
    	int activityIdentifier = SnapShopShowroom.ActivityIdentifier.GALLERY.ordinal();
    	
		startActivityForResult(intent,activityIdentifier);
	}
	void clickOnBlindGalleryButton()
	{
        // switch to the blind gallery activity

		Intent	intent = new Intent(getBaseContext(), BlindGalleryActivity.class);
		
    	int activityIdentifier = SnapShopShowroom.ActivityIdentifier.BLINDGALLERY.ordinal();
    	
		startActivityForResult(intent,activityIdentifier);
	}

    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// requestCode is one of the ordinals sent by the clickOn methods, turned back into an
    	// identifier.
    	SnapShopShowroom.ActivityIdentifier	ai = SnapShopShowroom.convert(requestCode);
    	boolean				canceled = resultCode==RESULT_CANCELED;
    	
    	// A canceled return, such as an activity finishing without setting a result, resets the
    	// tooltip preference; any other result goes to the identifier checks below.
    	if(canceled)
    	{
    		clearToolTipFlag();
    	}
    	else
    	{
    		// At most one flag becomes true, picked by the returning identifier; any identifier
    		// other than these four leaves all four false.
    		boolean emBoolean = false;
    		boolean liBoolean = false;
    		boolean rgBoolean = false;
    		boolean cpBoolean = false;
    		
			if(ai == SnapShopShowroom.ActivityIdentifier.CAMERACAPTURE)
	    	{
	    		cpBoolean = true;
	    	}
	    	else if(ai == SnapShopShowroom.ActivityIdentifier.EDITMODE)
	    	{
	    		emBoolean = true;
	    	}
	    	else if(ai == SnapShopShowroom.ActivityIdentifier.LOGIN)
	    	{
	    		liBoolean = true;
	    	}
	    	else if(ai == SnapShopShowroom.ActivityIdentifier.REGISTERUSER)
	    	{
	    		rgBoolean = true;
	    	}

	    	// no further handling for any returning activity
	    	if(cpBoolean)
    		{
    		}
	    	else if(emBoolean)
    		{
    		}
	    	else if(liBoolean)
    		{
    		}
	    	else if(rgBoolean)
    		{
    		}
    	}
    }
}
