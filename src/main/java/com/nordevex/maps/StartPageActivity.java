package com.nordevex.maps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nordevex.CatalogClient;
import com.nordevex.CatalogClientTextDownloadDelegate;
import com.nordevex.R;

import java.util.ArrayList;

/**
 * Splash screen that picks a location provider, downloads the store list, then waits for a last
 * known location before opening the destination list.
 */
public class StartPageActivity extends NoStatusBarActivity 
{
	private ProgressDialog mProgressDialog;
	/** Location manager for getting user GPS coordinats. */
	private LocationManager mlocManager = null;
	/** Location listener for getting user GPS coordinats. */
	private GPSLocationListener mGPSListener = null;
	/** Provider for finding the user's current location. */
	private String mProvider;
	/** Number of attempts to get the last known location. */
	private int mAttempt = 0;
	
	/**
	 * Each message checks once for a last known location. Attempts 0 to 3 reschedule and attempt 4
	 * gives up. That is five checks with four 4000 ms waits, about 16 seconds, before
	 * LocationNotFoundActivity opens.
	 */
	private Handler mSplashHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// If no provider was enabled at start, try again and subscribe, so a fix can appear
			// before the next check.
			if (mProvider == null)
			{
				Log.i("SKYLIGHTSPECIALIST", "Provider not found");
				mProvider = mlocManager.getBestProvider(new Criteria(), true);
				// Updates come at most every 2000 ms or 10 m. The listener ignores them; the
				// request is what gets the provider running so getLastKnownLocation can return
				// something.
				if (mProvider != null)
					mlocManager.requestLocationUpdates(mProvider, 2000, 10, mGPSListener);
			}
			else
				Log.i("SKYLIGHTSPECIALIST", "Provider is " + mProvider);
			
	    	if (mlocManager != null && mlocManager.getLastKnownLocation(mProvider) != null)
	    	{
				Location loc = mlocManager.getLastKnownLocation(mProvider);
				Intent intent = new Intent(StartPageActivity.this, DestinationListActivity.class);
				// Coordinates are handed over through static fields, not extras, so they must be
				// set before the activity starts. They are narrowed to float.
				DestinationListActivity.mLatitude = (float)loc.getLatitude();
				DestinationListActivity.mLongitude = (float)loc.getLongitude();
				// Request codes 1000 and 1001 are treated alike, because onActivityResult closes
				// this screen for either.
				startActivityForResult(intent, 1000);
	    	}
	    	else
				if (mAttempt > 3)
				{
					Log.i("SKYLIGHTSPECIALIST", "Location is null: Attempt number " + mAttempt);
    				Intent intent = new Intent(StartPageActivity.this, LocationNotFoundActivity.class);
    				startActivityForResult(intent, 1001);
    			}
				else {
					mAttempt++;		// one more attempt to get the location.
					Log.i("SKYLIGHTSPECIALIST", "Location is null: Waiting, attempt " + mAttempt);
					mSplashHandler.sendEmptyMessageDelayed(0, 4000);	// the start page waits 4 seconds before the next check.
				}
		}
	};
	
	/**
	 * The listener and manager must exist before the splash handler can run. The download only
	 * starts when a provider exists and a last known location is already there; otherwise init has
	 * opened LocationNotFoundActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_start_page);
        mGPSListener = new GPSLocationListener();
    	mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
    	Criteria criteria = new Criteria();
    	mProvider = mlocManager.getBestProvider(criteria, true);
    	Log.i("SKYLIGHTSPECIALIST", "Location provider - " + (mProvider == null ? "NO PROVIDER" : mProvider));
    	if (mProvider != null)
    	{
    		mlocManager.requestLocationUpdates(mProvider, 2000, 10, mGPSListener);
    		if (init())
    			loadLocations();
    	}
    	else {
    		showErrorDialog("Can't access location data");
    	}
	}
	
	/**
	 * Shows popup message to user with option to press "OK".
	 * @param errMsg - message to show on popup.
	 */
	void showErrorDialog(String errMsg)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(StartPageActivity.this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(errMsg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// do nothing.
			}
		});
		alertDialog.show();
	}

	/**
	 * Starts the asynchronous store download. The shared list is emptied first so a repeat call
	 * does not append duplicates. A successful parse starts the location polling, and any failure
	 * shows a dialog and stays on this screen.
	 */
	public void loadLocations()
	{
		int shouldClose = 0;
		XmlResourceParser xpp = null;
		try
		{
			if (Utils.mLocations == null)
				Utils.mLocations = new ArrayList<VeluxLocation>();
			else 
				Utils.mLocations.clear(); 
			final long startTimeMillis = System.currentTimeMillis();
			CatalogClient.doFetchStores(new CatalogClientTextDownloadDelegate()
			{
				@Override
				public void downloadSuccess(String xml)
				{
					final long doneTimeMillis = System.currentTimeMillis();
					// Both timestamps are milliseconds, and the truncating cast drops fractions:
					// 2750 ms logs as 2 seconds.
					long tdelta = (long) ((doneTimeMillis - startTimeMillis) / 1000.0f);
					String msg = "Downloaded : " + xml.length() + " bytes in " + tdelta + " seconds";
					Log.d("STORES", msg);
					boolean worked = Utils.loadDictionary(xml);
					if (worked)
					{
						attemptStartListActivity();
					}
					else
					{
						showErrorDialog("Can't parse store locator data");
					}
				}
				@Override
				public void downloadFailure(int httpCode)
				{
					String errMsg = "HTTP status " + httpCode;
					showErrorDialog("Can't download store locator data: " + errMsg);
				}
			});
		}
		finally 
		{
			if (shouldClose == 1)
			{
				xpp.close();
			}
		}
	}

	/**
	 * Return false if some error occurred and don't call getLocations method.
	 * @return result of init process. <br>
	 * <b>true</b> if init process finished normaly
	 */
	private boolean init()
	{
    	boolean res = true;
    	Location loc = mlocManager.getLastKnownLocation(mProvider);
    	if (loc == null)
    	{
    		Log.i("SKYLIGHTSPECIALIST", "Location is null");
    		res	= false;
			Intent intent = new Intent(StartPageActivity.this, LocationNotFoundActivity.class);
			startActivityForResult(intent, 1001);
    	}
    	return res;
	}
	
	/**
	 * Resets the counter so each successful download gets the full set of retries.
	 */
	private void initListHandler()
	{
		mAttempt = 0;
		mSplashHandler.sendEmptyMessage(0);
	}

	private void attemptStartListActivity() 
	{
		initListHandler();
	}
	
	
	/** Stops the location updates and the pending location checks when the screen goes. */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mSplashHandler.removeMessages(0);
		mlocManager.removeUpdates(mGPSListener);
	}

	/** Start Activity result processing. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		// Any result from either child activity, whatever its codes, ends this screen through back
		// navigation.
		onBackPressed();
	}
	
	
	/**
	 * Registered only to keep the provider delivering fixes; the callbacks do nothing with the
	 * data.
	 */
	public class GPSLocationListener implements LocationListener
	{
		/** Called when user's location  is changed. */
		@Override
		public void onLocationChanged(Location loc)
		{
			Log.i("SKYLIGHTSPECIALIST", "Location changed");
		}

		/** Called when provider turn off. */
		@Override
		public void onProviderDisabled(String provider) {			
		}

		/** Called when provider turn on. */
		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
	}

}
