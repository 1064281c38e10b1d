package com.nordevex;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

/**
 * One gallery entry. It holds its thumbnail fetcher and bitmap, and the ImageView it was last
 * attached to.
 */
class GalleryItemData implements AsyncImageFetcherDelegate {
	
	// This Gallery being displayed.
	Gallery galleryObj;
	android.widget.Gallery mGalleryView;
	
	AsyncImageFetcher fetcher;		// async image download in progress
	ImageView imageView;				// this is owned by this instance
	Bitmap imageViewBitmap;			// this is the image view bitmap
	boolean wasDownloadStarted = false;

	GalleryItemData(android.widget.Gallery galleryView, Gallery galleryObj) {
		// The gallery and gallery object must exist.
		SSAssert.Assert(galleryView != null, "mGalleryView");
		SSAssert.Assert(galleryObj != null, "galleryObj");
		this.mGalleryView = galleryView;
		this.galleryObj = galleryObj;
	}
	
	// 'this' owns the image view for now
	
	void setImageView(ImageView view) {
		// If the thumbnail already arrived, apply it at once. Otherwise the placeholder stays
		// until the download callback. A reused view leaves the item it showed before, so that
		// item's late download does not land on it.
		if (view.getTag() instanceof GalleryItemData) {
			((GalleryItemData) view.getTag()).imageView = null;
		}
		view.setTag(this);
		this.imageView = view;
		
		// do invalidate to update view
		if (this.imageViewBitmap != null) {
			view.setImageBitmap(imageViewBitmap);
			view.invalidate();
		}
	}

	// kick off async download request to grab thumbnail image bytes from HTTP

	void startDownload() {
		SSAssert.Assert(this.galleryObj != null, "galleryObj");
		// Must be called at most once per item. getView checks wasDownloadStarted before calling.
		SSAssert.Assert(this.wasDownloadStarted == false, "wasDownloadStarted"); 
		this.wasDownloadStarted = true;
		
		Gallery galleryObj = this.galleryObj;
    	final Integer itemID = galleryObj.getUid();
    	
		String imageURL = galleryObj.getThumbURL();
		final String TAG = "GalleryItemData";
		Log.d(TAG, "HTTP GET thumb image url = " + imageURL);
		CatalogClient singleton = CatalogClient.getSharedInstance();
		AsyncImageFetcher fetcher = singleton.doFetchImage(imageURL,
                                                           this,                                                                                      
                                                           itemID);
		this.fetcher = fetcher;
	}

	// this method is invoked after the download bytes have arrived and the data has been turned
	// into an android Bitmap object.
	
	@Override
	public void asyncImageFetcherDidFinishDownloadingImage(AsyncImageFetcher fetcher, Integer tag, Bitmap bitmap) {
    	SSAssert.Assert(mGalleryView != null, "mGalleryView is null");

    	Integer fetchedItemId = tag;
    	SSAssert.Assert(bitmap != null, "null bitmap for itemId " + fetchedItemId);

		// done downloading bytes, set image view owned by this item. An item whose view went to
		// another item keeps the bitmap for setImageView.

    	this.imageViewBitmap = bitmap;
    	String s = "success on download of image for itemId " + tag + " bitmap is " + bitmap.getWidth() + " x " + bitmap.getHeight();
    	final String TAG = "GalleryItemData";
    	Log.d(TAG, s);

    	if (imageView != null) {
    		imageView.setImageBitmap(bitmap);
    		imageView.invalidate();	// redraw imageview
    	}
    	
    	// invalidate the entire gallery view hierarchy to update all dependents

    	Adapter adapter = mGalleryView.getAdapter();
    	((ArrayAdapter) adapter).notifyDataSetChanged();
    	
    	mGalleryView.invalidate();
		this.fetcher = null;
    }
    	
    // this callback is invoked if a download fails for whatever reason
	
    @Override
    public void asyncImageFetcherDidFailForTag(AsyncImageFetcher fetcher, Integer tag) {
    	// failure on download of image data, set place holder image
    	
    	String s = "failure on download of image for itemId " + tag;
    	final String TAG = "GalleryItemData";
    	Log.d(TAG, s);

		// Only image format errors show the failed placeholder. Other failures keep the current
		// image.
		if (fetcher.imageDataFormatError && imageView != null) {
        	Integer imageId = R.drawable.dummy_100_failed;
		
        	imageView.setImageResource(imageId);
			imageView.invalidate();			// redraw imageview
		}
		
		this.fetcher = null;
    }
	
}
