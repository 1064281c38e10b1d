/*
 * Holds one grid cell's product id and thumbnail, ties the cell's ImageView to it, and receives
 * the image download callbacks. startThumbnailDownload fetches the first SKU's thumbnail through
 * CatalogClient, with this object as delegate and the product id as tag. On success the bitmap is
 * kept, set on any attached view, and the grid is redrawn. setImageView shows a kept bitmap when a
 * view is attached later. Each ImageView's tag points back to its item, so a reused view first
 * detaches the item it showed before.
 */
package com.nordevex;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;

class ProductItemData implements AsyncImageFetcherDelegate {
	/**
	 * Set by the first startThumbnailDownload and checked there, so each item is downloaded at
	 * most once.
	 */
	boolean wasDownloadStarted = false;
	
	Integer productId;
	ImageView imageView;
	/**
	 * Must be set before a download succeeds, since the success callback calls invalidateViews on
	 * it without a null check.
	 */
	GridView mGridView;
	
	/**
	 * Kept so that a view attached after the download finishes still gets the image.
	 */
	Bitmap imageViewBitmap;
	
	AsyncImageFetcher fetcher;
	
	ProductItemData(Integer productId) {
		SSAssert.Assert(productId != null, "productId");
		this.productId = productId;
	}
	
    void setImageView(ImageView imageView) {
        // A reused view leaves the item it showed before, so that item's late download does not
        // land on it.
        if (imageView.getTag() instanceof ProductItemData) {
        	((ProductItemData) imageView.getTag()).imageView = null;
        }
        imageView.setTag(this);
        this.imageView = imageView;
	        
        if (imageViewBitmap != null) {
        	imageView.setImageBitmap(imageViewBitmap);
        	imageView.invalidate();
        }
    }		
	
    void startThumbnailDownload() {
    	SSAssert.Assert(this.productId != null, "productId");
    	SSAssert.Assert(wasDownloadStarted == false, "wasDownloadStarted");
        wasDownloadStarted = true;  
        
    	CatalogClient singleton = CatalogClient.getSharedInstance();
    	
    	// The first SKU's thumbnail stands for the whole product, so at least one SKU is needed.
    	Sku[] skus = singleton.getSkus(productId);
    	Sku defaultSku = skus[0];
    	String thumbURLSuffix = defaultSku.getThumbnailURL();
    	
    	final String TAG = "ProductItemData";    	 
     	Log.d(TAG, "HTTP GET product image url = " + thumbURLSuffix);
        
        // Fetcher will call into delegate methods
        AsyncImageFetcher fetcher = singleton.doFetchImage(thumbURLSuffix, this, productId);
        this.fetcher = fetcher;
    }	
    
    // AsyncImageFetcherDelegate

    public void asyncImageFetcherDidFinishDownloadingImage(AsyncImageFetcher fetcher, Integer tag, Bitmap bitmap) {
    	Integer fetchedProductId = tag;
        SSAssert.Assert(bitmap != null, "null bitmap for productId " + fetchedProductId); 
        // With no view attached yet, setImageView applies the kept bitmap later.
        this.imageViewBitmap = bitmap;
        
        final String TAG = "ProductItemData";    	
     	String s = "success on download of image for sku " + tag + " bitmap is " + bitmap.getWidth() + " x " + bitmap.getHeight(); 
     	Log.d(TAG, s);
        
        if (imageView != null) {
        	imageView.setImageBitmap(bitmap);
        }
        // Redraws every visible cell of the grid, including when no view is attached to this item.
        mGridView.invalidateViews();
    }
    
    public void asyncImageFetcherDidFailForTag(AsyncImageFetcher fetcher, Integer tag) {
    	final String TAG = "ProductItemData";    	
    	String s = "failure on download of image for sku " + tag; 
    	Log.d(TAG, s);
    	
    	// Use dummy image for failed case
    	
    	if (fetcher.imageDataFormatError && imageView != null) {
    		Integer imageId = R.drawable.dummy_100_failed;
    		imageView.setImageResource(imageId);
    		imageView.invalidate();
    	}
    	
      // OTHER CASE, do nothing
    }
}
