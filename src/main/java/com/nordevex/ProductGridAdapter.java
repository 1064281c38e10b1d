/*
 * Backs the product grid with thumbnail cells. getView sizes a square image view when it first
 * inflates one, shows a placeholder, binds the view to its item and starts a download while the
 * item's flag is unset. recycle later walks the items to reset their views, free downloaded
 * bitmaps and cancel fetchers.
 */
package com.nordevex;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

class ProductGridAdapter extends ArrayAdapter<ProductItemData> {

	CatalogNavActivity	mActivity;
	ScreenUtil	screenUtil;
	
	public ProductGridAdapter(CatalogNavActivity context, int resource,int textViewResourceId, List<ProductItemData> objects)
	{
	       super(context, resource, textViewResourceId, objects);
	       this.mActivity = context;
	       
		   screenUtil = new ScreenUtil(mActivity);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProductItemData	listRowItem = getItem(position);
		
		ImageView				imageView;
		
		// Only new views are sized, so a reused view keeps the size it was given when inflated; at
		// a width of 900 in portrait, each cell is 300 by 300.
		if (convertView == null) {
		
			imageView =  (ImageView) mActivity.getLayoutInflater().inflate(R.layout.productgridimageview, null);
	
			ProductGridView         pgv = (ProductGridView) mActivity.mGridView;
			
			int pgvWidth = pgv.measuredWidth;
		
			SSAssert.Assert(pgvWidth!=-1, "pgvWidth not set in onMeasure()");
			
			int numColumns = 3;
			if(screenUtil.getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
				numColumns = 4;
			
			pgv.setNumColumns(numColumns);
			
			// square icons
			int w = pgvWidth/numColumns;
			int h = w;
			
			imageView.setLayoutParams(new AbsListView.LayoutParams(w,h));
			
			Integer drawable = R.drawable.dummy_100;
			imageView.setImageResource(drawable);
		}
		else
		{
			// A reused view may still show another item's thumbnail, so the placeholder goes back
			// on before this item's own image arrives.
			imageView = (ImageView) convertView;
			
			// MUST reset it here 
			Integer drawable = R.drawable.dummy_100;
			imageView.setImageResource(drawable);
	    	// clear out old bitmaps
		}
		
		listRowItem.setImageView(imageView);
		
		// A download is started only while wasDownloadStarted is false for this item.
		if(!listRowItem.wasDownloadStarted)
		{
			listRowItem.startThumbnailDownload();
		}
		
		return imageView;
	}
	
	void recycle()
	{
		ArrayList<ProductItemData>  res = new ArrayList<ProductItemData>();
		
		int	viewCount = getCount();
		
		// Only items whose download started and that still hold a view are touched. The
		// placeholder is set before the bitmap is recycled so the view never draws a freed bitmap,
		// and the references and fetcher are cleared afterward.
		for(int i=0;i<viewCount;++i)
		{
			ProductItemData itemData = getItem(i);
			
			if(itemData.wasDownloadStarted)
			{
				if(itemData.imageView!=null)
				{
					ImageView  imageView = itemData.imageView;
					Bitmap originBitmap = itemData.imageViewBitmap;
					// MUST reset it here 
					Integer drawable = R.drawable.dummy_100;
					imageView.setImageResource(drawable);
			    	// clear out old bitmaps
			    	if(originBitmap!=null)
			    		originBitmap.recycle();
			    	itemData.imageViewBitmap = null;
			    	itemData.imageView = null;
			    	
			    	if(itemData.fetcher!=null)
			    		itemData.fetcher.cancel();
			    	itemData.fetcher = null;
				}
			}
		}
	}
}
