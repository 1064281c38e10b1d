package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordevex.maps.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

// this activity is used for two cases
// 1. the main image gallery UI
// 2. the blind swatch UI (filtering flat, darkening pleated, etc)

public class GalleryActivity extends Activity implements AsyncImageFetcherDelegate {
	/**
	 * Both mImageView and imageView are looked up by R.id.gallerybigimageview. emailSwatch reads
	 * the bitmap through mImageView, while the download callbacks write through imageView.
	 */
	android.widget.Gallery mGalleryView;		// the gallery view that holds the items
	LinearLayout mMainView;		// root view parent
	ImageView mImageView;       // the "big image", the currently displayed swatch image
	Button mEmailButton;		// email button
	
	ImageView imageView;	// the enlarged image view (big imageview)
	// the currently visible bitmap
	// the big image view is being updated in the background when drawing has already started
	// this variable will prevent the old bitmap from being gc'd, we must call
	// bitmap.recycle() on the old bitmap to reclaim its memory
	Bitmap imageViewBitmap;		

	/**
	 * Tracks only the newest full-image fetch. startFullImageDownload replaces it, and either
	 * callback clears it to null.
	 */
	AsyncImageFetcher fetcher; // get bytes for full image
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galleryscreen);

		mGalleryView = (android.widget.Gallery)findViewById(R.id.galleryview);
		mEmailButton = (Button)findViewById(R.id.emailbutton);
		mImageView = (ImageView)findViewById(R.id.gallerybigimageview);
		// Fail fast if the layout lacks these views. The big image view is searched for under the
		// gallery's direct parent, which must be a LinearLayout.
		if (mEmailButton == null) throw new RuntimeException("no email button");
		if (mGalleryView == null) throw new RuntimeException("gallery");
		ViewParent parent = mGalleryView.getParent();
		if (parent == null) throw new RuntimeException("main view parent is null");
		if (!(parent instanceof LinearLayout)) throw new RuntimeException("main view parent is not a LinearLayout");
		mMainView = (LinearLayout) parent;
		// setup imageview
		imageView = (ImageView) mMainView.findViewById(R.id.gallerybigimageview);
		if (imageView == null) throw new RuntimeException("galleryimageview is null");
		
		// setup gallery
		// we need a minimum of one item present in the gallery, otherwise the Gallery widget
		// in android is busted and throws an exception, this code is needed to just pass
		// this fake LoadingGalleryItemData into the view initially
		
		ArrayList<LoadingGalleryItemData> dataArr = new ArrayList<LoadingGalleryItemData>();
        // This placeholder adapter holds LoadingGalleryItemData. doneLoadingGalleryXML replaces it
        // with a GalleryImageAdapter, and until then nothing may cast gallery items to
        // GalleryItemData.
        LoadingGalleryItemData data = new LoadingGalleryItemData();
        dataArr.add(data);
        LoadingGallerItemGalleryAdapter gia = new LoadingGallerItemGalleryAdapter(this,
                                                                                  R.layout.catalognavlistitem,
                                                                                  R.id.catalognavlistitemtitletext,
                                                                                  dataArr);
        mGalleryView.setAdapter(gia);
        
		// the "gallery" extra indicates which gallery holds the image for the activity
		// if 0 then the activity is for the main gallery, else it is for one of the blind
		// swatch galleries
		
		int id = getIntent().getIntExtra("gallery", 0);
		// For the main gallery the email button keeps the visibility set in the layout.
		if (id == 0) {
			doFetchGalleryXML();
		} else {
			String[] galleriesNames = { "",
										"blackout-flat.plist",
										"filtering-pleated.plist",
										"filtering-flat.plist",
										"darkening-pleated.plist",
										"venetian.plist" };
			// The extra indexes this table directly, and slot 0 is never used. Ids 1 to 5 pick a
			// plist; any other value throws ArrayIndexOutOfBoundsException.
			String galleryPlist = galleriesNames[id];
			doFetchBlindGalleryXML(galleryPlist);

			// Show email button for the blind swatch galleries
			
			mEmailButton.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
	public void onStart() {
        super.onStart();
    }
    
    @Override
	protected void onStop() {
		super.onStop();
	}
	
    @Override
	public void onPause() {
        super.onPause();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}

    // finish this activity and return to the previous root view controller
    
    public void doneWithActivity() {
    	setResult(RESULT_OK);
    	finish();
    }
    
    // called when email button is clicked
    
    public void emailSwatch(View v) {
		// Writes the currently shown big image as a JPEG to external storage and offers it through
		// a send chooser. If nothing is written, only an alert is shown. A tap while the gallery is
		// still loading does nothing.
		if (!(mGalleryView.getAdapter() instanceof GalleryImageAdapter)) {
			return;
		}
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		String address = "";
		
		String subject = getString(R.string.blindSubject);
		// The two links fill the format placeholders of blindBody in this order.
		String body = String.format(getString(R.string.blindBody),
									"http://www.shop-app.example/partners/itunes_app.php",
									"https://market.android.com/details?id=com.nordevex");
		
		if ((address != null) && (address.length() > 0)) {
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { address });
		}
		if (subject != null) {
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		}
		if (body != null) {
			// The body string is treated as HTML markup.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));
		}

		// Write swatch image as a .jpg to the external cache directory

		File swatchCacheDirectory;
		File swatchFile;
		boolean swatchWasWritten = false;

		{
			// First write out the bitmap to App Cache file
			
			ExternalStorageWriter extWriter = new ExternalStorageWriter();
			extWriter.startWatchingExternalStorage(this);
			
			// Requires GalleryImageAdapter to be installed. The item comes from the saved active
			// index, not from the gallery's current selection.
			GalleryItemData listRowItem = (GalleryItemData) mGalleryView.getAdapter().getItem(getGalleryActiveIndex());
			
			String swatchLocation = String.format("%s%s", "http://images.shop-app.example/", listRowItem.galleryObj.getFullURL());
			String swatchFilename = "blind-swatch.jpg";
			URL swatchURL;
			try {
				// The attachment name is the last path segment of the full URL:
				// "gallery_images/17/full/image1.jpg" gives "image1.jpg". On a malformed URL the
				// default name is kept.
				swatchURL = new URL(swatchLocation);
				File fp = new File(swatchURL.getPath());
				swatchFilename = fp.getName();
			} catch (MalformedURLException exc) {	
			}
			// make sure the file name has a .jpg extension
			if (!swatchFilename.endsWith(".jpg")) {
				// For example, "image1.png" becomes "image1.png.jpg".
				swatchFilename = swatchFilename + ".jpg";
			}
			// create cache directory
						
			String appCacheDirectory = "/Android/data/com.nordevex/cache/blind_swatches";
			// The path is relative and gets prefixed with the external storage root.
			appCacheDirectory = ExternalStorageWriter.concatExternalStoragePath(appCacheDirectory);
			
			swatchCacheDirectory = new File(appCacheDirectory);
			swatchFile = new File(swatchCacheDirectory, swatchFilename);
			
			if (extWriter.canWriteToExternalStorage()) {
				// Delete all contents of cache contents
				
				swatchCacheDirectory.mkdirs();
				if (swatchCacheDirectory.exists()) {
					File[] files = swatchCacheDirectory.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							files[i].delete();
						}
					}
				}
			}

			// Checked again because storage state can change after the clearing step.
			boolean writable = extWriter.canWriteToExternalStorage();
			
			// Write the bitmap to a JPEG file in the cache directory
			
			Bitmap bitmap = ((BitmapDrawable) mImageView.getDrawable()).getBitmap();
			OutputStream os = null;
			
			if ((bitmap != null) && writable) {
				try {
					os = new BufferedOutputStream(new FileOutputStream(swatchFile));
					// JPEG quality on the 0 to 100 scale.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
					os.flush();
					swatchWasWritten = true;
				} catch (Exception exc) {
					exc.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException ioExc) {
						}
					}
				}
			}
			extWriter.stopWatchingExternalStorage(this);
		}

		// attach the written swatch file to the email
		
		if (swatchWasWritten) {
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + swatchFile.toString()));
			emailIntent.setType("image/jpeg");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Alert");
			alertDialog.setMessage("Can't write to sdcard");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}});
			alertDialog.show();
		}
    }
    
    // display dialog and inform user that something went wrong
    // at this point there is an invalid state in the activity
    
    void showErrorDialog(String errMsg) {
    	// The OK listener does nothing, so pressing OK only dismisses the dialog.
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	alertDialog.setTitle("Alert");
    	alertDialog.setMessage(errMsg);
    	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    		}});
    	alertDialog.show();
    }
    
    // blind swatch download logic
    // plistName = the plist xml name ("blackout-flat.plist") for example
    
    void doFetchBlindGalleryXML(String plistName) {
    	// timing logic
		final long startTimeSeconds = System.currentTimeMillis();
		
		CatalogClient.doFetchBlindGallery(this,
            							plistName,
            							new CatalogClientTextLoadDelegate() {
            		
            		@Override
            		public void loadSuccess(final String xml) {
	            		// done loading gallery data, write timing stats to logcat

	            	     long doneTimeSeconds = System.currentTimeMillis();
	            	     // Elapsed milliseconds become whole seconds, truncated: 2750 ms gives
	            	     // 2.75f, which gives 2.
	            	     float tf = (doneTimeSeconds - startTimeSeconds) / 1000.0f;
	            	     long tdelta = (long) tf;

	            	     String msg = "Downloaded : " + xml.length() + " bytes in " + tdelta + " seconds";
	            	     Log.d("STORES", msg);
	            	     
	     	            // The XML is used only if Utils.loadDictionary accepts it.
	     	            boolean worked = Utils.loadDictionary(xml);
	     	            if (worked) {
	     	            	doneLoadingGalleryXML(xml);
	     	            } else {
	     	            	showErrorDialog("Can't parse gallery data");
	     	            }
            		}
            		
	            	@Override
	    			public void loadFailure() {
	            		showErrorDialog("Can't load store locator data. ");
	            	}
	            });
    }
    
    // download xml front end, invoked from onCreate() logic
    
    void doFetchGalleryXML() {
		// timing logic
		
		final long startTimeSeconds = System.currentTimeMillis();

		CatalogClient.doFetchGallery(
            new CatalogClientTextDownloadDelegate() {
            	
            	@Override
				public void downloadSuccess(final String xml) {
            		
            		// done downloading gallery data, write timing stats to logcat

            	     long doneTimeSeconds = System.currentTimeMillis();
            	     float tf = (doneTimeSeconds - startTimeSeconds) / 1000.0f;
            	     long tdelta = (long) tf;

            	     String msg = "Downloaded : " + xml.length() + " bytes in " + tdelta + " seconds";
            	     Log.d("STORES", msg);
            	     
     	            // The XML is used only if Utils.loadDictionary accepts it.
     	            boolean worked = Utils.loadDictionary(xml);
     	            if (worked) {
     	            	doneLoadingGalleryXML(xml);
     	            } else {
     	            	showErrorDialog("Can't parse gallery data");
     	            }
            	}
            	
            	@Override
				public void downloadFailure(final int httpCode) {
            		// The HTTP status code is included in the shown message.
            		String errMsg = "HTTP status " + httpCode;
            		showErrorDialog("Can't download store locator data: " + errMsg);
            	}
        	}
        );
    }

    // gallery xml parsing logic
    
    // full url ex: gallery_images/17/full/image1.jpg
    
    void doneLoadingGalleryXML(final String xml) {
		// Builds one GalleryItemData per parsed entry. Each gets mGalleryView so its thumbnail
		// callback can refresh the gallery.
		ArrayList<GalleryItemData> dataArr = new ArrayList<GalleryItemData>();
		
		SSPlistParser parser = SSPlistParser.parse(xml);
		SSAssert.Assert(parser != null, "parser");
		SSPlistArray rootArray = parser.getRootArray();
		Gallery galleryObjs[] = Gallery.getGalleryObjectsFromData(rootArray);
		
		for (int i = 0; i < galleryObjs.length; i++) {
			Gallery gallery = galleryObjs[i];
			GalleryItemData data = new GalleryItemData(mGalleryView, gallery);
            dataArr.add(data);
		}
		
		// main gallery grid in top
		
        final GalleryImageAdapter gia = new GalleryImageAdapter(this,
        														R.layout.catalognavlistitem,
        														R.id.catalognavlistitemtitletext,
        														dataArr);
        
        // From here getView starts thumbnail downloads lazily, only for items the gallery actually
        // asks for.
        mGalleryView.setAdapter(gia);
        
		// interface to call when a gallery image is tapped in top strip
        
		mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				            @Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				            	// Click positions map one to one onto gia items.
				            	GalleryItemData listRowItem = (GalleryItemData) gia.getItem(position);
				            	String fullURL = listRowItem.galleryObj.getFullURL();
				            	Integer itemId = listRowItem.galleryObj.getUid();
				            	String caption = listRowItem.galleryObj.getCaption();
				            	String desc = String.format("gallery[%d]: %s %s", position, fullURL, caption);
				            	Log.d("GALLERY", desc);
				            	
				            	startFullImageDownload(itemId, fullURL);
				            	
				            	// keep track of whatever item the user last tapped
				            	
				            	setGalleryActiveIndex(position);
				            }
				        });

		// The active index gets stored and enables the activity to return to whatever item was last
		// tapped on and displayed. If this active index does not exist in the current gallery,
		// fall back to the first item.
		
		int position = getGalleryActiveIndex();
		// Clamped only from above. The stored value always comes from a click position or the
		// reset value 0, so it is never negative.
		if (position >= gia.getCount()) {
			position = 0;	// reset to first item
		}

		// Set select to the default item
		
		mGalleryView.setSelection(position);
		
		// Fetch item at position
		
    	GalleryItemData listRowItem = (GalleryItemData) gia.getItem(position);
    	String fullURL = listRowItem.galleryObj.getFullURL();
    	Integer itemId = listRowItem.galleryObj.getUid();

    	startFullImageDownload(itemId, fullURL);
    }
    
    // helper to invoke async fetch of full image and update the big ui imageview
    
    void startFullImageDownload(Integer itemId, String fullURL) {
		final String TAG = "GalleryActivity";
    	
		Log.d(TAG, "HTTP GET full image url = " + fullURL);
		CatalogClient singleton = CatalogClient.getSharedInstance();
		// The new fetch starts before the old one is cancelled. Only the newest fetcher is kept,
		// so later taps supersede earlier ones.
		AsyncImageFetcher fetcher = singleton.doFetchImage(fullURL, this, itemId);
		// we can only be downloading 1 image at a time
		if (this.fetcher != null) {
			this.fetcher.cancel();
		}
		this.fetcher = fetcher;
		// Dims the big image to 85 of 255 while the full image loads. Both callbacks restore 255.
		imageView.setAlpha(85);
    }

    /* AsyncImageFetcherDelegate methods start */
    
	// invoked when the async download of the full image has completed
    // if something fails there will be a failure callback instead
    
    @Override
	public void asyncImageFetcherDidFinishDownloadingImage(AsyncImageFetcher fetcher,
        												   Integer tag,
        												   Bitmap bitmap) {
		SSAssert.Assert(mGalleryView != null, "mGalleryView is null");
		
		// done downloading bytes, set image view

		imageView.setAlpha(255);
    	Integer fetchedItemId = tag;
    	SSAssert.Assert(bitmap != null, "null bitmap for itemId " + fetchedItemId);
    	SSAssert.Assert(imageView != null, "null imageView for itemId " + fetchedItemId + " likely download order bug");

		// At the point where drawing actually starts we will hold on to the old bitmap and
		// recycle it after the new bitmap is fully in the image view. Holding on to the bitmap
		// ref prevents it from being released in the drawing process.

		final Bitmap prevBitmap = imageViewBitmap;
		this.imageViewBitmap = bitmap;
		
    	String s = "success on download of image for itemId " + tag + " bitmap is " + bitmap.getWidth() + " x " + bitmap.getHeight();
    	final String TAG = "GalleryActivity";
    	Log.d(TAG, s);

		// Set the new bitmap before recycling the old one so the view never draws a recycled
		// bitmap.
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();	// redraw imageview

		if (prevBitmap != null) {
			prevBitmap.recycle();
		}
		
		this.fetcher = null;
    }
    
    // this callback is invoked if a download fails for whatever reason
	
    @Override
    public void asyncImageFetcherDidFailForTag(AsyncImageFetcher fetcher, Integer tag) {
    	// failure on download of bytes, set place holder image
    	
    	String s = "failure on download of image for itemId " + tag;
    	final String TAG = "GalleryItemData";
    	Log.d(TAG, s);

		// Only image format errors swap in the failed placeholder. Other failures leave the
		// current image shown.
		if (fetcher.imageDataFormatError) {
			Integer imageId = R.drawable.dummy_100_failed;
			
			imageView.setImageResource(imageId);
			imageView.invalidate();			// redraw imageview
		}
		imageView.setAlpha(255);
		
		this.fetcher = null;
    }
    
    /* AsyncImageFetcherDelegate methods end */
    
    void setGalleryActiveIndex(int index) {
    	// The index is stored as a decimal string under one key, shared by the main gallery and
    	// all blind swatch galleries.
    	SnapShopSharedPreferences preferences = new SnapShopSharedPreferences(this);
    	String value = "" + index;
    	
		preferences.edit();
		preferences.putString("GALLERY_ACTIVE_INDEX", value);
		preferences.commit();
    }
    
    void resetGalleryActiveIndex() {
    	SnapShopSharedPreferences preferences = new SnapShopSharedPreferences(this);
    	String value = "0";
    	
		preferences.edit();
		preferences.putString("GALLERY_ACTIVE_INDEX", value);
		preferences.commit();
    }

    int getGalleryActiveIndex() {
    	String defValue = "0";
		// Note that the default value will be returned if no active index
		// has been saved yet.
    	SnapShopSharedPreferences preferences = new SnapShopSharedPreferences(this);
    	String value = preferences.getString("GALLERY_ACTIVE_INDEX", defValue);
		// Throws NumberFormatException if the stored text is not an integer. The writers here
		// store only decimal ints.
		int ival = Integer.parseInt(value);
		
		return ival;
    }

    @Override
    public void onBackPressed() {
    	// Wipe out the saved index value, otherwise if the user launches the gallery again
    	// the old wrong index would be found and used.
    	resetGalleryActiveIndex();
    	super.onBackPressed();
    }
    
    @Override
    public void onDestroy() {
    	if (fetcher != null) {
    		fetcher.cancel();
    	}
        // release the downloaded thumbnail bitmaps held by the gallery adapter
    	if (mGalleryView.getAdapter() instanceof GalleryImageAdapter) {
			((GalleryImageAdapter)mGalleryView.getAdapter()).recycle();
    		System.gc();    // try to force dead bitmaps to be recycled
    	}
        super.onDestroy();
    }
}
