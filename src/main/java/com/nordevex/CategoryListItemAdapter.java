/*
 * Renders CatalogNavActivity's category rows: it reuses or inflates a row view, binds it to the
 * row's item data and fills the title and detail. It shows a placeholder image while the thumbnail
 * is fetched, and turns touches into highlight colours and a selection callback.
 */
package com.nordevex;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class CategoryListItemAdapter extends ArrayAdapter<CategoryListItemData>
{  
	private CatalogNavActivity mActivity;
	public CategoryListItemAdapter(CatalogNavActivity context, int resource, int textViewResourceId, List<CategoryListItemData> objects) 
	{		
		super(context, resource, textViewResourceId, objects);
		mActivity = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		CategoryListItemData listRowItem = getItem(position);
		// ListView passes back a recycled row when it has one; a new row is inflated only when it
		// is null.
		if (convertView == null)
		{
			convertView = mActivity.getLayoutInflater().inflate(R.layout.catalognavlistitem, null);
		}
		
		// The item is bound to this row before its title, detail and image views are read below.
		listRowItem.setView(convertView);
		
		TextView title = listRowItem.getTitle();
		title.setText(listRowItem.mTitle);
		
		TextView detail = listRowItem.getDetail();
		detail.setText(listRowItem.mDetail);

		ImageView imageView = listRowItem.getImageView();
		// The placeholder replaces any image left from a recycled row; the fetch and check below
		// may then show the thumbnail.
		imageView.setImageResource(R.drawable.dummy_60);
		
		listRowItem.startFetchingThumbnailURL();
		listRowItem.checkForDownloadedImage();
		
		final int selPos = position;
		
		// Returning true consumes every touch, so selection happens here on ACTION_UP rather than
		// through the ListView's item click. ACTION_DOWN paints the row red with a white title,
		// and ACTION_CANCEL or ACTION_UP restores it.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundColor(Color.RED);
					TextView title;
					title = (TextView) v.findViewById(R.id.catalognavlistitemtitletext);
					title.setTextColor(Color.WHITE);
					
				}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setBackgroundColor(Color.TRANSPARENT);
					TextView title;
					title = (TextView) v.findViewById(R.id.catalognavlistitemtitletext);
					title.setTextColor(Color.RED);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundColor(Color.TRANSPARENT);
					
					TextView title;
					title = (TextView) v.findViewById(R.id.catalognavlistitemtitletext);
					title.setTextColor(Color.RED);
					
					mActivity.onListIndexSelected(selPos);
				}	
				return true;
			}
		});
		
		return convertView;
	}
}
