package com.nordevex;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Supplies one ImageView per gallery item. An item's thumbnail download starts the first time its
 * view is requested.
 */
class GalleryImageAdapter extends ArrayAdapter<GalleryItemData> {
	
	// ------------------------------------------ 
	// instance fields
	// ------------------------------------------ 
	
	ScreenUtil screenUtil;
	GalleryActivity mActivity;
	int mGalleryItemBackground;
		
	// ------------------------------------------ 
	// Methods
	// ------------------------------------------ 
	
	public GalleryImageAdapter(GalleryActivity context, int resource,
            				   int textViewResourceId, List<GalleryItemData> objects) {		
		super(context, resource, textViewResourceId, objects);
		this.mActivity = context;
		
		screenUtil = new ScreenUtil(mActivity);

        // read the gallery item background from the Gallery1 styleable
        TypedArray a = context.obtainStyledAttributes(R.styleable.Gallery1);
        // Index 0 of the Gallery1 styleable. Resolves to 0 if the attribute is not set.
        mGalleryItemBackground = a.getResourceId(0, 0);
        a.recycle();
	}
	
	/* create a new image view or reuse the existing one. Set default
	 * image and start downloader that will eventually invoke the necessary callbacks
	 * to update this view
	 */
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// get data item for this position

		GalleryItemData listRowItem = getItem(position);
		ImageView imageView;

		if (convertView == null) {
			// inflate a new styleable widget
			imageView = (ImageView) mActivity.getLayoutInflater().inflate(R.layout.galleryimageview, null);

			// Set the background resource ID instead of a color.
			imageView.setBackgroundResource(mGalleryItemBackground);
			
			// set placeholder image
			Integer imageId = R.drawable.dummy_100;
			
			imageView.setImageResource(imageId);

		} else {
			// use existing imageview and reset it to the placeholder image
			imageView = (ImageView) convertView;
    	
			Integer imageId = R.drawable.dummy_100;
			// A reused view may still show another item's thumbnail, so reset it before attaching
			// it to this item.
			imageView.setImageResource(imageId);
		}
		
		// row item owns the image view, when the async callbacks run they will update
		// the field at listRowItem.imageView
		
		listRowItem.setImageView(imageView);
		// Each item downloads at most once, even across view reuse. Later views get the cached
		// bitmap through setImageView.
		if (!listRowItem.wasDownloadStarted) {
            // start the asynchronous download
			listRowItem.startDownload();
		}
		
		return imageView;
	}
	
	
	// release downloaded bitmaps and cancel active fetchers
	
    void recycle() {
    	// Items keep wasDownloadStarted true afterwards, so getView will not download again. Meant
    	// for teardown in onDestroy.
    	int count = getCount();
    	
    	for (int i = 0; i < count; i++)
		{
			GalleryItemData itemData = getItem(i);

			if (itemData.wasDownloadStarted) {
				// no image view is attached to this item
				
				if (itemData.imageView == null) {
					if (itemData.imageViewBitmap != null) {
						itemData.imageViewBitmap.recycle();
						itemData.imageViewBitmap = null;
					}
					continue;
				}
				
            	ImageView imageView = itemData.imageView;
            	Bitmap bitmap = itemData.imageViewBitmap;
            	
            	// Assign default bitmap
            	
            	Integer imageId = R.drawable.dummy_100;
            	// The placeholder goes in before the recycle so the view no longer references the
            	// bitmap being recycled.
            	imageView.setImageResource(imageId);

            	// Nuke ref to downloaded bitmap
            	
            	if (bitmap != null) {
            		bitmap.recycle();
            	}
            	
            	itemData.imageViewBitmap = null;
            	itemData.imageView = null;

            	if (itemData.fetcher != null) {
            		itemData.fetcher.cancel();
            	}
            	itemData.fetcher = null;
			}
		}
    	return;
    }
}
