/*
 * Supplies five fixed rows for a list of blind styles, each inflated from one row layout and
 * filled with a name, a swatch-count label and an icon chosen by position. Each row gets its own
 * touch listener that highlights the row while pressed and restores it on release or cancel. On
 * release it also opens GalleryActivity with the extra "gallery" set to position plus one, so rows
 * 0 to 4 open galleries 1 to 5.
 */
package com.nordevex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class BlindAdapter extends BaseAdapter {
	  private Context mContext;
	  private LayoutInflater mInflater;

	public BlindAdapter(Context c) {
	    mContext = c;
	    // The inflater is built once from the context passed in; the same context later starts the
	    // gallery activity from the touch listener.
	    mInflater = LayoutInflater.from(mContext);
	  }

	  public int getCount() {
	    // Fixed at 5 to match the cases of the switch in getView; a position with no case would
	    // show empty text and icon 0.
	    return 5; // number of elements in your list
	  }

	  public Object getItem(int position) {
	    // The position itself serves as both item and id, since rows have no backing data objects.
	    return position;
	  }

	  public long getItemId(int position) {
	    return position;
	  }

	  public View getView(int position, View convertView, ViewGroup parent) {
	    // A new row is inflated on every call and convertView is never reused, so each listener
	    // below is attached to a fresh view.
	    View view = mInflater.inflate(R.layout.blindgallery_item, null);
	    String name="";
	    String swatchCount="";
	    int icon = 0;

	    switch(position) {
	    case 0: name="Blackout Blinds \u2013 Flat"; swatchCount="23 swatches";
	    	icon=R.drawable.blind1;
	    	break;
	    case 1: name="Light Filtering \u2013 Single Pleated Blinds"; swatchCount="20 swatches";
	    	icon=R.drawable.blind2;
	    	break;
	    case 2: name="Light Filtering Blinds \u2013 Flat"; swatchCount="15 swatches";
	    	icon=R.drawable.blind3;
	    	break;
	    case 3: name="Room Darkening \u2013 Double Pleated Blinds"; swatchCount="12 swatches";
	    	icon=R.drawable.blind4;
	    	break;
	    case 4: name="Venetian Blinds"; swatchCount="8 swatches";
	    	icon=R.drawable.blind5;
	    	break;
	    }

	    TextView lblName = (TextView) view.findViewById(R.id.item_name);
	    lblName.setText(name);

	    TextView lblSwatchCount = (TextView) view.findViewById(R.id.item_qanak);
	    lblSwatchCount.setText(swatchCount);

	    ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
	    imgIcon.setImageResource(icon);
	    
	    // Copied into a final local so the anonymous listener can capture it; position 4 becomes
	    // gallery 5.
	    final int pos = position+1;
	    
	    view.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {                     
                    // Press: red background with white title and count text.
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                    	v.setBackgroundColor(Color.RED);
                    	TextView titleText = (TextView) v.findViewById(R.id.item_name);
						titleText.setTextColor(Color.WHITE);
						TextView countText = (TextView) v.findViewById(R.id.item_qanak);
						countText.setTextColor(Color.WHITE);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_CANCEL){
                    	// Cancel only undoes the highlight and opens nothing, so a gesture the
                    	// list takes over, such as a scroll, does not start the gallery.
                    	v.setBackgroundColor(Color.TRANSPARENT);
                    	TextView titleText = (TextView) v.findViewById(R.id.item_name);
						titleText.setTextColor(Color.RED);
						TextView countText = (TextView) v.findViewById(R.id.item_qanak);
						countText.setTextColor(0xFF555555);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP){
	                    // Release restores the same colours as cancel, then starts the gallery; no
	                    // bounds check is made, so lifting the finger outside the row still opens
	                    // it.
	                    v.setBackgroundColor(Color.TRANSPARENT);
	                    TextView titleText = (TextView) v.findViewById(R.id.item_name);
						titleText.setTextColor(Color.RED);
						TextView countText = (TextView) v.findViewById(R.id.item_qanak);
						countText.setTextColor(0xFF555555);
						
						
                    	Intent i = new Intent(mContext, GalleryActivity.class);
	                 	i.putExtra("gallery",pos);
	                    mContext.startActivity(i);
	                    
                    }
                    // Returning true for every action keeps this view receiving the rest of the
                    // gesture after ACTION_DOWN, and the view's own touch handling is skipped.
                    return true;
            }
	    });
	    
	    return view;
	  }
	}
