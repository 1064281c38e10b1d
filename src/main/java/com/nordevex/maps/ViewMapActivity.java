/*
 * Shows one chosen store and the user's position as two star markers on a map, moves and zooms the
 * map to fit both, and fills text views with the store's details. onCreate reads the store from
 * the intent, then init sets up the zoom buttons, the markers and the text in that order. The
 * user's coordinates are read from static fields of DestinationListActivity, so they must be set
 * before this screen starts. Touching the website opens a web view, the phone starts the dialer,
 * and the directions text opens a maps link from the user to the store.
 */
package com.nordevex.maps;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.nordevex.R;

import java.util.List;

/**
 * Activity for displaying Google Map and selected location point.
 *
 */
public class ViewMapActivity extends MapActivity 
{
	/** Multiplier of coordinates after parsing. */
	public static final int COORDINATES_MULTIPLIER = 1000000;
	/** The controller for control zoom state. */
	private ZoomControlController controller;
	/** Selected store location. */
	private VeluxLocation location = null;
	/** Current user location. */
	private VeluxLocation destination = null;
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
        //set fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The content is set only after the window features, because requestWindowFeature has
		// effect only before setContentView.
		setContentView(R.layout.maps_view_map);

		// The starting intent must carry extras with a VeluxLocation under "location"; every later
		// read of location's fields depends on it.
		location = (VeluxLocation)getIntent().getExtras().getSerializable("location");
		init();
	}
	
	/**
	 * No route is drawn on this map, so this reports false.
	 */
	protected boolean isRouteDisplayed() { return false; }
	
	protected boolean isLocationDisplayed() { return true; }
	
	private void init() 
	{
		// A fresh object that receives only the user's coordinates in showOverlays; its text
		// fields stay null.
		destination = new VeluxLocation();
		MapView mapView = (MapView) findViewById(R.id.mapView);
		controller = new ZoomControlController(this);
		// The buttons first reflect the zoom level before the map is fitted to the markers.
		controller.init();
		mapView.setOnTouchListener(new MapOnTouchListener(this, controller));
		mapView.setBuiltInZoomControls(true);
		
		showOverlays(mapView);
		// the fit takes effect once the map has its size: the buttons follow its level then
		mapView.post(new Runnable() {
			public void run() {
				controller.initButtonsState();
			}
		});
		initTextLayout();
	}
	
	private void showOverlays(MapView mapView)
	{
		// The float coordinates are widened to double.
		destination.latitude = DestinationListActivity.mLatitude;
		destination.longitude = DestinationListActivity.mLongitude;
		// get layers of MapView
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(android.R.drawable.star_big_on);
		PointsOverlay itemizedoverlay = new PointsOverlay(drawable, mapView);
		
		// Degrees become integer microdegrees, for example 12.345678 * 1e6 = 12345678; the cast
		// drops any further fraction.
		GeoPoint gp = new GeoPoint((int)(location.latitude * VeluxLocation.MULTIPLIER), (int)(location.longitude * VeluxLocation.MULTIPLIER));
		GeoPoint gpointDestination = new GeoPoint((int)(destination.latitude * VeluxLocation.MULTIPLIER), (int)(destination.longitude * VeluxLocation.MULTIPLIER));
				
		// create overlay items for the store and the current location
		OverlayItem overlayitem = new OverlayItem(gp, "", (location.address1 != null? location.address1 : "") + (location.address2 != null ? " " + location.address2 : ""));
		OverlayItem overlayDestination = new OverlayItem(gpointDestination, "", "Current location");
		
		// The store is added first, then the user's position; the two markers are the points that
		// calculateCenterPoint fits.
		itemizedoverlay.addOverlay(overlayitem);
		itemizedoverlay.addOverlay(overlayDestination);
		mapOverlays.add(itemizedoverlay);
		calculateCenterPoint(itemizedoverlay.getmOverlays(), mapView.getController());
	}
	
	private void initTextLayout()
	{
		TextView textDistance = (TextView)findViewById(R.id.text_distance);
		textDistance.setText(location.distance);
		
		TextView textName = (TextView)findViewById(R.id.name);
		textName.setText(location.name);
		
		TextView textDetailText = (TextView)findViewById(R.id.detailText);
		textDetailText.setText(location.detailText);
		
		TextView textAddress = (TextView)findViewById(R.id.address);
		textAddress.setText((location.address1 != null? location.address1 : "") + (location.address2 != null ? " " + location.address2 : ""));
		
		TextView textCity = (TextView)findViewById(R.id.city);
		// Missing parts become empty strings, so a store with only a city shows the city followed
		// by a comma and spaces.
		textCity.setText((location.city != null? location.city : "") + ", " + (location.state != null? location.state : "") + " " + (location.zip != null? location.zip : ""));
		
		TextView textPhone = (TextView)findViewById(R.id.phone);
		textPhone.setText(location.phone);		
		
		TextView textWebsite = (TextView)findViewById(R.id.storeUrl);
		textWebsite.setText(location.storeUrl);
		textWebsite.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only lifting the finger opens the page; returning true consumes every touch
				// event, so down and move events also end here.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					Intent intent = new Intent(ViewMapActivity.this, WebViewActivity.class).putExtra("url", location.storeUrl); 
					startActivity(intent);
				}
				return true;
			}
		});
		
		UIHelper.setActionToView(findViewById(R.id.phone), new ClickAction() {
			
			@Override
			public boolean actionPerformed(View view) {
				// The dialer opens only when the phone has text other than whitespace; the number
				// is placed after a "tel:" prefix.
				if (location.phone != null && !"".equals(location.phone.trim()))
				{
					Intent intent = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:"+ location.phone));
					startActivity(intent);
				}
				return true;
			}
		});
		
		TextView textDirections = (TextView)findViewById(R.id.getDirections);
		textDirections.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//http://maps.google.com/maps?daddr=37,-122.441944&saddr=38,-122.5
				Uri uri = Uri.parse("http://maps.google.com/maps?daddr=" + String.valueOf(location.latitude) + "," + String.valueOf(location.longitude) + "&saddr=" + String.valueOf(destination.latitude) + "," + String.valueOf(destination.longitude));
				// daddr is the store and saddr is the user, both written as latitude,longitude in
				// degrees.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Centers the map on the overlay items and zooms to fit them all.
	 */
	public static void calculateCenterPoint(List<OverlayItem> listOverlays, MapController controller)
	{
		int size = listOverlays.size();
		// With an empty list the map is neither moved nor zoomed.
		if (size > 0)
		{
			// The starting corners are chosen so that the first point replaces all four values.
			// For example, points (10000000, 20000000) and (12000000, 24000000) give nw (12000000,
			// 20000000) and se (10000000, 24000000).
			int nw_lat = -90000000, nw_lng = 180000000;
			int se_lat = 90000000, se_lng = -180000000;

			for (int i=0; i < size; i++)
			{
			        GeoPoint point = listOverlays.get(i).getPoint();
			        nw_lat = Math.max(nw_lat, point.getLatitudeE6());
			        nw_lng = Math.min(nw_lng, point.getLongitudeE6());
			        se_lat = Math.min(se_lat, point.getLatitudeE6());
			        se_lng = Math.max(se_lng, point.getLongitudeE6());
			}

			// For the example points this gives a center of (11000000, 22000000).
			GeoPoint center = new GeoPoint((nw_lat + se_lat) / 2, (nw_lng + se_lng) / 2);
			// The 1.25 factor adds a 25% margin. The example spans 2000000 by 4000000 become
			// 2500000 by 5000000, so the markers are not at the map edges.
			int spanLatDelta = (int) (Math.abs(nw_lat - se_lat) * 1.25);
			int spanLngDelta = (int) (Math.abs(se_lng - nw_lng) * 1.25);
			controller.animateTo(center);
			controller.zoomToSpan(spanLatDelta, spanLngDelta);
		}
	}
}
