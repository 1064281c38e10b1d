/*
 * Feeds a ListView with one header row followed by one row per location. Row 0 always shows
 * "Installers near" plus the given location id. Rows 1..n map to mList index position-1 and reuse
 * a DestinationViewHolder kept as the view's tag. Touching a row opens ViewMapActivity for that
 * location. Touching its URL field opens WebViewActivity.
 */
package com.nordevex.maps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordevex.R;

import java.util.ArrayList;

public class DestinationAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;  
	private ArrayList<VeluxLocation> mList;	
	private String mLocId;
	private Context mContext;
	
	public DestinationAdapter(Context context, ArrayList<VeluxLocation> items, String locId){  
		mLocId = locId;
		mContext = context;        
		mInflater = LayoutInflater.from(context); 
        mList = items;          
    }
    
	@Override
	public int getCount() {
       // The extra row is the header, so a null or empty list still yields 1 and getView only ever
       // builds the header.
       if(mList != null)
    	   return mList.size() + 1;
       else
    	   return 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not a VeluxLocation. Callers needing the item must index
		// the list with position-1.
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if(position == 0){						
			// The header is inflated fresh on every call and is never taken from convertView.
			view = mInflater.inflate(R.layout.maps_item_head, null);
			TextView headerText = (TextView)view.findViewById(R.id.info_installersNear);
			headerText.setText("Installers near "+mLocId);
		}else{
			DestinationViewHolder viewHolder;	
			// Row 1 always gets a newly inflated item view, even when a recycled one is offered.
			// Other rows reuse convertView when present.
			if ( (convertView == null)  || (position == 1)) {
				convertView = mInflater.inflate(R.layout.maps_destination_item, null);
				viewHolder = new DestinationViewHolder();
				viewHolder.name = (TextView)convertView.findViewById(R.id.item_name);		
				viewHolder.distance = (TextView)convertView.findViewById(R.id.item_distance);
				viewHolder.detail = (TextView)convertView.findViewById(R.id.item_detail);	
				viewHolder.address = (TextView)convertView.findViewById(R.id.item_address);
				viewHolder.city = (TextView)convertView.findViewById(R.id.item_city);	
				viewHolder.phone = (TextView)convertView.findViewById(R.id.item_phone);
				viewHolder.url = (TextView)convertView.findViewById(R.id.item_storeUrl);	
				convertView.setTag(viewHolder);							
			} else {
				viewHolder = (DestinationViewHolder) convertView.getTag();
			}
			
			// a recycled header view carries no holder, so inflate a fresh item view
			if(viewHolder == null || viewHolder.name == null){
				convertView = mInflater.inflate(R.layout.maps_destination_item, null);
				viewHolder = new DestinationViewHolder();
				viewHolder.name = (TextView)convertView.findViewById(R.id.item_name);		
				viewHolder.distance = (TextView)convertView.findViewById(R.id.item_distance);
				viewHolder.detail = (TextView)convertView.findViewById(R.id.item_detail);	
				viewHolder.address = (TextView)convertView.findViewById(R.id.item_address);
				viewHolder.city = (TextView)convertView.findViewById(R.id.item_city);	
				viewHolder.phone = (TextView)convertView.findViewById(R.id.item_phone);
				viewHolder.url = (TextView)convertView.findViewById(R.id.item_storeUrl);	
				convertView.setTag(viewHolder);			
			}
			
			Log.i("POSITION", Integer.toString(position));	
			
			// With the header at 0, position 3 reads mList index 2.
			final VeluxLocation item = mList.get(position-1);
			
			
			if(viewHolder.name != null) viewHolder.name.setText(item.name);
			viewHolder.distance.setText(item.distance);  
			viewHolder.detail.setText(item.detailText);
			viewHolder.address.setText(item.address1+" "+item.address2);
			viewHolder.city.setText(item.city+", "+item.state+" "+item.zip);
			viewHolder.phone.setText(item.phone);
			viewHolder.url.setText(item.storeUrl);
			
			// Returning true consumes every event, so the ListView's own item-click handling may
			// not fire for these rows. DOWN greys the background. CANCEL and UP clear it again (0
			// is transparent). Only UP launches the map screen.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){	
						v.setBackgroundColor(Color.GRAY);						
						((TextView) v.findViewById(R.id.item_name)).setTextColor(Color.RED);
					}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
						v.setBackgroundColor(0);
						((TextView) v.findViewById(R.id.item_name)).setTextColor(Color.RED);
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						v.setBackgroundColor(0);
						((TextView) v.findViewById(R.id.item_name)).setTextColor(Color.RED);
						// The location is passed as the "location" extra, so VeluxLocation must be
						// storable in an Intent.
						mContext.startActivity(new Intent(mContext, ViewMapActivity.class).putExtra("location", item));
					}
					return true;
				}
			});
			
			// Copied into a final local so the anonymous listener can capture this row's URL.
			final String storeUrl = item.storeUrl;
			viewHolder.url.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						// Fires only on UP, and the consumed events keep the row's own listener
						// from also running.
						mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", storeUrl));
					}
					return true;
				}
			});
			
			view = convertView;
		}
		
		return view;
	}
	
	static class DestinationViewHolder { 	
        TextView name;
        TextView distance;
        TextView detail;
        TextView address;
        TextView city;
        TextView phone;
        TextView url;        
   }
}
