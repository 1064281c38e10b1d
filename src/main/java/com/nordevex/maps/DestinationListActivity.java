/*
 * Lists stored locations within 50 of a point given by the static mLatitude/mLongitude. The list
 * is sorted by priority and then distance, headed by the point's postal code from a Geocoder
 * lookup. Tapping a row opens ViewMapActivity. Those statics must be set before this activity is
 * created, since onCreate is the only place that reads them.
 */
package com.nordevex.maps;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordevex.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DestinationListActivity extends NoStatusBarActivity {

	private ArrayList<VeluxLocation> mLocations;
	private Location mLocation;
	public static float mLatitude;
    public static float mLongitude;

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maps_destination_list);

		mLocation = new Location("point");  
		mLocation.setLatitude(mLatitude);  
		mLocation.setLongitude(mLongitude); 
		// Stays empty if the lookup finds no address or throws.
		String locId = "";
		Geocoder  gc = new Geocoder(this, Locale.getDefault());
		try {			
			List<Address> addr = gc.getFromLocation(mLatitude, mLongitude, 1);
			if(addr != null && addr.size() > 0) {
				Address myaddr = addr.get(0);							
				locId  = myaddr.getPostalCode();
				if(locId.equalsIgnoreCase("null")) locId = "";
			}
		} catch (Exception e) {
			locId = "";			
			e.printStackTrace();
		}

		mLocations = new ArrayList<VeluxLocation>();

		DecimalFormat df = new DecimalFormat("###,###,###.#"); 
		// Writes distance fields straight onto the shared Utils.mLocations objects. Only those
		// within 50 are kept. For example, 12.345 formats as "12.3".
		for (VeluxLocation loc : Utils.mLocations) {
		    loc.distanceFloat = getDistance(loc);
		    if (loc.distanceFloat <= 50.0f) {
		        loc.distance = df.format(loc.distanceFloat) + " m";
		        mLocations.add(loc);
		    }
		}
		Collections.sort(mLocations, comparator);

		final ListView siteList = (ListView) findViewById(R.id.destination_listview);
		ColorDrawable divcolor = new ColorDrawable(Color.GRAY);
		siteList.setDivider(divcolor);
		siteList.setDividerHeight(2);			
		siteList.setAdapter(new DestinationAdapter(this, mLocations, locId));		
		siteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {				
				// position 0 is the header row
				if(position <= mLocations.size() && position != 0){
					VeluxLocation selectedItem = mLocations.get(position - 1);
					Intent intent = new Intent(DestinationListActivity.this, ViewMapActivity.class).putExtra("location", selectedItem);
					startActivity(intent);	
				}				
			}
		});			
	}	
	
	// distance in miles
	private float getDistance(VeluxLocation location){		
		Location locationB = new Location("point B");
		locationB.setLatitude(location.latitude);
		locationB.setLongitude(location.longitude);

		// distanceTo gives meters. Dividing by 1609.344 (meters per mile) turns 3218.688 m into
		// 2.0.
		float distance = locationB.distanceTo(this.mLocation);

		return  distance / 1609.344f ;					
	}
    
    /**
     * Lower priority values sort first, and ties go to the smaller distanceFloat.
     */
    Comparator<VeluxLocation> comparator = new Comparator<VeluxLocation>() {
        @Override
        public int compare(VeluxLocation object1, VeluxLocation object2) {
            if (object1.priority != object2.priority)  return object1.priority > object2.priority ? 1 : -1;
            return Float.compare(object1.distanceFloat, object2.distanceFloat);
        }
    };
}
