/*
 * Fills a gallery with placeholders: every position gets a newly inflated image view that shows
 * the same dummy drawable over the gallery item background.
 */
package com.nordevex;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

class LoadingGallerItemGalleryAdapter extends ArrayAdapter<LoadingGalleryItemData> {

	int mGalleryItemBackground;
	ScreenUtil	screenUtil;
	private GalleryActivity mActivity;
	
	public LoadingGallerItemGalleryAdapter(GalleryActivity context, int resource,int textViewResourceId, List<LoadingGalleryItemData> objects)
	{
	       super(context, resource, textViewResourceId, objects);
	       this.mActivity = context;
	       
		   screenUtil = new ScreenUtil(mActivity);
	       // The first Gallery1 attribute is read once here, with 0 when it is unset, and the
	       // TypedArray is recycled immediately afterward, as the API requires.
	       TypedArray a = context.obtainStyledAttributes(R.styleable.Gallery1);
	       mGalleryItemBackground = a.getResourceId(0, 0);
	       a.recycle();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LoadingGalleryItemData			rowItem = getItem(position);
		
		ImageView				iv = null;
		
		{
			// convertView is never reused, so each call inflates a fresh view from the
			// galleryimageview layout.
			iv = (ImageView) mActivity.getLayoutInflater().inflate(R.layout.galleryimageview, null);
		}
		
		Integer drawable = R.drawable.dummy_100;
		
		iv.setImageResource(drawable);
		iv.setBackgroundResource(mGalleryItemBackground);
		
		return iv;
	}
}
