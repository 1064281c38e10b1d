/*
 * Runs the edit screen that shows a room picture with a catalog sku image as a billboard over it,
 * and lets the user change the picture, step through products, and save or share the composite.
 * onStart inflates the overlay and wires every button. onResume opens the preferences store,
 * builds the comp view with makeCompView, restores the model XML saved at the last pause and
 * starts the asynchronous catalog lookup; onPause saves the model and tears the comp view down
 * again. The preferences store carries state between these steps and the screens launched from
 * here: selected category, product and sku ids, camera and intermediate image paths, the cached
 * billboard image URL and the tooltip flag. A photo picked in the gallery is only written to
 * preferences in onActivityResult and is loaded by the next onResume.
 */
package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordevex.util.CapturePhotoUtils;

import java.io.File;
import java.util.List;

public class EditModeActivity extends Activity {

	/**
	 * Request code for the gallery picker. The other launched screens use ActivityIdentifier
	 * ordinals as request codes, so this value has to stay different from all of them for
	 * onActivityResult to recognise the picker's result.
	 */
	static int SELECT_PICTURE = 99;

	/**
	 * Gates the save of the model XML in onPause; set to true in onStart and in doneWithActivity.
	 */
	boolean activityEndedNormally;
	/**
	 * Created in onResume and stopped and cleared in onPause, so it is non-null only while the
	 * activity is resumed; saveComp and the intermediate image step in defineDefaultBitmaps read
	 * it.
	 */
	ExternalStorageWriter extWriter;
	/**
	 * Also non-null only between onResume and onPause. Callbacks and onActivityResult, which can
	 * run outside that window, either check it or open their own SnapShopSharedPreferences.
	 */
	SnapShopSharedPreferences preferences;
	ScreenUtil screenUtil;
	/**
	 * The FrameLayout that held the layout's image view; the comp view is added to and removed
	 * from it.
	 */
	private FrameLayout mMainView;
	CompModel compModel;
	/**
	 * Rebuilt on every onResume and set back to null in onPause, which the asserts in onStart and
	 * onResume check.
	 */
	CompView mCompView;
	private ImageView mImageView;
	FrameLayout overlayView;
	FrameLayout mCatalogToolTipContainer;
	
	/**
	 * Results of the last gallery pick: the media store file path, with the URI's own path in
	 * fileManagerString as the fallback.
	 */
	String selectedImagePath = null;
	String fileManagerString = null;

	/**
	 * Guards the onResume/onPause pairing; each asserts the opposite value before flipping it.
	 */
	boolean isActivityResumed = false;
	
	ImageButton prevButton = null;
	ImageButton nextButton = null;

	/**
	 * All view setup is done in onStart instead, so it is redone each time the activity becomes
	 * visible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		this.activityEndedNormally = true;
		// setContentView replaces the previous content on every start, so all lookups and
		// listeners below are redone each time.
		setContentView(R.layout.roomview);
		mImageView = (ImageView) findViewById(R.id.roomviewimage);
		if (mImageView == null) {
			throw new RuntimeException("image view view is null");
		}
		ViewParent parent = mImageView.getParent();
		if (parent == null) {
			throw new RuntimeException("main view parent is null");
		} else if (!(parent instanceof FrameLayout)) {
			throw new RuntimeException("main view parent is not a FrameLayout");
		} else {
			mMainView = (FrameLayout) parent;
		}
		if (mImageView == null) {
			throw new RuntimeException("mImageView is null");
		}
		// The layout's image view is detached from its parent; the comp view later added to
		// mMainView takes its place.
		mMainView.removeView(mImageView);		
		LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the overlay is not in the view tree here; setupCompModelView
		// hands it to the comp view.
		overlayView = (FrameLayout) inflater.inflate(R.layout.editmodeoverlay, null);		
		if (overlayView == null) {
			throw new RuntimeException("edit mode overlay container is null");
		}
		ViewGroup toolbarContainer = (ViewGroup) overlayView.findViewById(R.id.editmodetoolbar);
		if (toolbarContainer == null) {
			throw new RuntimeException("editmode overlay toolbar container is null");
		}
		{
			final ImageButton cameraButton = (ImageButton) toolbarContainer.findViewById(R.id.editmodetoolbarbutton1);
			SSAssert.Assert(cameraButton != null, "editmodetoolbarbutton1");	
			cameraButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnCameraButton();
				}
			});
		}
		{
			ImageButton galleryButton = (ImageButton) toolbarContainer.findViewById(R.id.editmodetoolbarbutton2);
			SSAssert.Assert(galleryButton != null, "editmodetoolbarbutton2");	
			galleryButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnGalleryButton();
				}
			});
		}
		{
			ImageButton actionsButton = (ImageButton) toolbarContainer.findViewById(R.id.editmodetoolbarbutton3);
			SSAssert.Assert(actionsButton != null, "editmodetoolbarbutton3");	
			actionsButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnActionsButton();
				}
			});
		}
		{
			ImageButton helpButton = (ImageButton) toolbarContainer.findViewById(R.id.editmodetoolbarbutton4);
			SSAssert.Assert(helpButton != null, "editmodetoolbarbutton4");	
			helpButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnHelpButton();
				}
			});
		}		
		// the tool bar has clickable surface area not covered by buttons, so intercept click events
		// so that they don't fall through to allow the show room view and gestures to process them
		toolbarContainer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}					
		});		
		{
			ImageView helpImageView = (ImageView) overlayView.findViewById(R.id.editmodehelpimage);
			SSAssert.Assert(helpImageView != null, "helpImageView");	
			// The help image starts hidden and is toggled both by the help button and by a tap on
			// the image itself.
			helpImageView.setVisibility(View.GONE);
			helpImageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnHelpView();
				}
			});
		}
		
		// onPause must have cleared the previous comp view, because it is only rebuilt in
		// onResume.
		SSAssert.Assert(mCompView == null, "mCompView must be null");

		{
			ImageView catalogButton = (ImageView) overlayView.findViewById(R.id.editmodecatalogbutton1);
			SSAssert.Assert(catalogButton != null, "editmodecatalogbutton");	
			catalogButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnCatalogButton();
				}
			});			
		}

		{
			mCatalogToolTipContainer = (FrameLayout) overlayView.findViewById(R.id.editmodecatalogtooltipcontainer);
			SSAssert.Assert(mCatalogToolTipContainer != null, "editmodecatalogtooltipcontainer");	
			
			View dismissView = overlayView.findViewById(R.id.editmodecatalogtooltipdismiss);
			SSAssert.Assert(dismissView != null, "editmodecatalogtooltipdismiss");	
			dismissView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnTooltipDismissButton();
				}
			});			
			
			// the tooltip container has clickable surface area not covered by buttons, so intercept click events
			// so that they don't fall through to allow the show room view and gestures to process them
			mCatalogToolTipContainer.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}					
			});		
			
			// A tooltip dismissed before, or hidden by inference because a product is already
			// selected, is hidden through the same path as the dismiss button, which also writes
			// "1" to TOOLTIPHIDDEN.
			if (getIsToolTipHidden()) {
				clickOnTooltipDismissButton();
			}	
			
		}

		{
			ImageView cartButton = (ImageView) overlayView.findViewById(R.id.editmodecatalogoverlaybuttonscartbutton);
			SSAssert.Assert(cartButton != null, "editmodecatalogoverlaybuttonscartbutton");	
			cartButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnCartButton();
				}
			});			
		}

		{
			ImageView infoButton = (ImageView) overlayView.findViewById(R.id.editmodecatalogoverlaybuttonsinfobutton);
			SSAssert.Assert(infoButton != null, "editmodecatalogoverlaybuttonsinfobutton");	
			infoButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnInfoButton();
				}
			});			
		}

		{
			ImageView flipButton = (ImageView) overlayView.findViewById(R.id.editmodecatalogoverlaybuttonsflipbutton);
			SSAssert.Assert(flipButton != null, "editmodecatalogoverlaybuttonsflipbutton");	
			flipButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnFlipButton();
				}
			});			
		}

		{
			ImageView blindGalleryButton = (ImageView) overlayView.findViewById(R.id.editmodecatalogoverlaybuttonsblindgallerybutton);
			SSAssert.Assert(blindGalleryButton != null, "editmodecatalogoverlaybuttonsblindgallerybutton");	
			blindGalleryButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnBlindGalleryButton();
				}
			});			
		}

		{
			prevButton = (ImageButton) overlayView.findViewById(R.id.editmodecatalogoverlaybuttonsproductprevbutton);
			SSAssert.Assert(prevButton != null, "editmodecatalogoverlaybuttonsproductprevbutton");	
			prevButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnProductPrevButton();
				}
			});			
		}
		
		{
			nextButton = (ImageButton) overlayView.findViewById(R.id.editmodecatalogoverlaybuttonsproductnextbutton);
			SSAssert.Assert(nextButton != null, "editmodecatalogoverlaybuttonsproductnextbutton");	
			nextButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					clickOnProductNextButton();
				}
			});			
		}

		// Both arrows start disabled and are only enabled once the catalog query started in
		// onResume reports the selected product's neighbours.
		disablePrevNextButtons();
		
		// Created last, yet defineDefaultBitmaps needs it; this works because onResume, and so
		// makeCompView, follows onStart in the activity lifecycle.
		screenUtil = new ScreenUtil(this);
	}

    /**
     * Builds a fresh CompModel and CompView with no billboard and attaches the view to mMainView,
     * then loads the background. setupCompModelView sets a background only when both a bitmap and
     * a billboard URL are given, and both are null here, so the background always comes from
     * defineDefaultBitmaps, which needs preferences to be open already.
     */
    public void makeCompView(Bitmap bgBitmap) {
		SSAssert.Assert(mMainView != null, "mMainView");
		SSAssert.Assert(mImageView != null, "mImageView");
		SSAssert.Assert(overlayView != null, "overlayView");
    	compModel = new CompModel();

		CompView	compView = new CompView(this);
		
		Bitmap billboardBitmap = null;
		String	billboardImageURL = null;						
		boolean isLowDef = false;
		setupCompModelView(this, mMainView, overlayView, compModel, compView, billboardImageURL, billboardBitmap, bgBitmap, isLowDef);
		
		// Assigned before defineDefaultBitmaps, which reads mCompView to install the background.
		mCompView = compView;
		
		defineDefaultBitmaps();	
    }
	
	@Override
	public void onPause() {
		super.onPause();

		SSAssert.Assert(this.isActivityResumed, "isActivityResumed");
		this.isActivityResumed = false;

		mImageView.setImageBitmap(null);
		
		// The whole model is stored as XML under COMPMODEL and read back by parseCompModelView on
		// the next onResume.
		if (this.activityEndedNormally) {
			preferences.edit();
			String compXML = compModel.toXML(); 
			preferences.putString("COMPMODEL", compXML);			
			preferences.commit();
		}
		
		if (extWriter != null) {
			extWriter.stopWatchingExternalStorage(this);				
			extWriter = null;
		}
		
		// From here on preferences is null, so catalog callbacks that arrive after the pause skip
		// their preference and view work.
		preferences = null;
				
		{
			Bitmap prevBitmap = mCompView.getRoomView().getBgImageBitmap();
			if (prevBitmap != null) {
				// clear bitmap reference before recycling it, so the room view no longer uses it
				mCompView.getRoomView().setBgImageBitmap(null);
				prevBitmap.recycle();
			}
		}
		
		// Detaches the overlay from the comp view before the view leaves the tree.
		mCompView.setOverlayView(null);
		
		mMainView.removeView(mCompView);
		// After this, onResume's assert that mCompView is null holds and a new comp view can be
		// built.
		SSAssert.Assert(mCompView.getParent() == null, "must have been removed from parent");
		mCompView = null;
	}

	@Override
	public void onResume() {    	
		super.onResume();

		SSAssert.Assert(!this.isActivityResumed, "Activity onResume() invoked twice");
		this.isActivityResumed = true;

		// Opened first because makeCompView, parseCompModelView and the catalog query all read it.
		preferences = new SnapShopSharedPreferences(this);
		
		SSAssert.Assert(extWriter == null, "");
		this.extWriter = new ExternalStorageWriter();
		// Paired with the stop in onPause; the assert above fails if a writer from an earlier
		// resume was left behind.
		this.extWriter.startWatchingExternalStorage(this);
	

		SSAssert.Assert(mCompView == null, "mCompView must be null");
		Bitmap bgBitmap = null;
		// Passing null leaves the choice of background to defineDefaultBitmaps.
		makeCompView(bgBitmap);
		SSAssert.Assert(mCompView != null, "mCompView");

		// The stored XML is parsed into the model that makeCompView just built, so the new model
		// gets the state saved at the last onPause.
		parseCompModelView(this, this.compModel, this.preferences);
		
		// load billboard bitmap (if a product has already been selected)
		setBillboardImageFromCatalogProduct();
	}

	/**
	 * Shows a modal alert with the given text and an OK button that only closes it; used by both
	 * catalog failure callbacks.
	 */
	void showErrorDialog(String errMsg) {
		AlertDialog alertDialog = new AlertDialog.Builder(EditModeActivity.this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(errMsg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();						    	
	}
		
	/*** catalog billboard image support *****************************************/
	void setBillboardImageFromCatalogProduct() {
		// With no product id stored nothing happens. Otherwise the sku and category ids must also
		// be present, and all three are parsed as integers, so a non-numeric value throws
		// NumberFormatException. The rest is asynchronous: once the catalog is ready
		// doProductQuery runs with the three ids, and a failure shows an error dialog instead.
		String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
		
		if (productIdStr.length() > 0) {
			final Integer	productId = Integer.parseInt(productIdStr);
			
			String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
			SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
			final Integer	skuId = Integer.parseInt(skuIdStr);

			String categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
			SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
			final Integer	categoryId = Integer.parseInt(categoryIdStr);

			final CatalogClient singleton = CatalogClient.getSharedInstance();
			CatalogClientCatalogReadyDelegate catalogReadyDelegate = new CatalogClientCatalogReadyDelegate() {		

				// invoked by callback once the catalog is ready
				public void catalogReady() {
					doProductQuery(productId, skuId, categoryId);							
				}		
				public void catalogFailure(final String errMsg) {
					EditModeActivity.this.showErrorDialog("Failure on Catalog download: " + errMsg);
				}					
			};				
			singleton.readyCatalog(catalogReadyDelegate);	
		}
	}	
	
	/**
	 * Runs after the catalog is ready. An unknown category id ends the query with no effect; a
	 * known one must be a leaf. The billboard model is captured now, but the products callback
	 * runs later and reads mCompView and preferences at that time.
	 */
	void doProductQuery(final Integer productId, final Integer skuId, final Integer categoryId) {		
		final CatalogClient singleton = CatalogClient.getSharedInstance();					
	
		{
			Category category = singleton.getCategoryWithId(categoryId);
			if (category != null) {
				if (!category.isLeafCategory()) {
					SSAssert.Assert(false, "category " + categoryId + " is not a leaf category");
				}
				
				RoomModel roomModel = compModel.getRoomModel();
				final BillboardModel billboardModel = roomModel.getBillboardModel();
				
				CatalogClientCategoryProductsReady	categoryProductsReadyDelegate = new CatalogClientCategoryProductsReady() {					
					// Invoked once the category's products are loaded; it either clears a
					// selection whose product is gone or installs the sku's image on the
					// billboard.
					public void categoryProductsReady(Integer callbackCategoryId) {
						SSAssert.Assert(callbackCategoryId.equals(categoryId), "callbackCategoryId");

						Product product = singleton.getProductWithId(productId);
						// If the product is no longer in the catalog, the stored selection is
						// cleared and the user is told. After onPause the clearing waits for the
						// query that onResume runs again.
						if (product == null) {

							if (preferences != null) {
								preferences.edit();
								preferences.remove("CATALOG_SELECTED_PRODUCT");
								preferences.remove("CATALOG_SELECTED_SKU");
								preferences.remove("CATALOG_SELECTED_CATEGORY");
								preferences.commit();
							}
							
							Toast.makeText(getApplicationContext(), "Product #" + productId.toString() + " is no longer available.", Toast.LENGTH_SHORT).show();
						} else {
							
							Sku sku = singleton.getSkuWithId(product, skuId);
							SSAssert.Assert(sku != null, "sku");
							
							// The sku's image URL is both the billboard bitmap key and the value
							// compared with ARIMAGE_CACHED_URL.
							String imageURLSuffix = sku.getImageURL();
							
							// preferences is set in onResume and cleared in onPause, so a callback
							// arriving after the pause skips this whole block, including the
							// mCompView read below.
							if (preferences != null) {
								
								// check to see if file for intermediate image already exists, from a previous run of this activity
								String cachedURL = preferences.getString("ARIMAGE_CACHED_URL", "");
																	
								File appCacheDir = getCacheDir();
								if (!appCacheDir.exists()) {
									SSAssert.Assert(false, "app cache dir \"" + appCacheDir.getAbsolutePath() + "\" does not exist");
								}
								// A single fixed file name in the app cache dir holds the
								// billboard image, so only one product image is cached at a time.
								File arCachedFile = new File(appCacheDir, "ARImage.jpg");
								String arCachedFilePath = arCachedFile.toString();
									
								RoomView roomView = mCompView.getRoomView();
								// Both cache fields of the room view are reset first, so a miss or
								// failed load below leaves no billboard from the previous product.
								roomView.trivialCachePath = null;
								roomView.clearBillboardBitmaps();
								
								boolean isCached = false;
								
								if (cachedURL.length() > 0) {
									// The file is reused only if it was stored for this exact URL;
									// after switching to another sku the URLs differ and the file
									// is skipped.
									if (imageURLSuffix.equals(cachedURL) && arCachedFile.exists()) {	
										// file exists, load it 
										
										boolean isLowDef = false;
										Bitmap bitmap = BitmapRenderUtil.loadBitmapFromFile(arCachedFilePath, isLowDef);
										if (bitmap == null) {
											// A file that exists but cannot be decoded is deleted
											// and the URL is treated as not cached.
											arCachedFile.delete();
										} else {
											// the image was loaded directly from the file where it was cached
											roomView.setBillboardBitmap(imageURLSuffix, bitmap);
											roomView.trivialCachePath = arCachedFilePath;
											
											isCached = true;
										}
									}
								}
								
								if (!isCached) {
									// On a miss the room view gets the cache path without a
									// bitmap, and the URL is recorded now so the next run can
									// match it against the file at that path.
									roomView.trivialCachePath = arCachedFilePath;		
									
									// store new cached url for next time this view is launched
									preferences.edit();
									preferences.putString("ARIMAGE_CACHED_URL", imageURLSuffix);
									preferences.commit();
								}													
								
								// Set after the cache handling in both cases, so the model names
								// the sku image whether or not it came from the cached file.
								billboardModel.setImageURL(imageURLSuffix);
	
								// Recomputed here because the selection has just been confirmed to
								// exist in the catalog.
								setPrevNextButtonState();
							}
						}
					}
					
					public void categoryProductsFailure(Integer callbackCategoryId, final String errMsg) {
						EditModeActivity.this.showErrorDialog("Failure on Catalog/Product download: " + errMsg);
					}
				};				
				// Asynchronous like readyCatalog; the callback asserts it got the category it
				// asked for.
				singleton.readyProducts(categoryId, categoryProductsReadyDelegate);			
			}
		}		
	}	
	
	/**
	 * Picks the room background. Both camera image keys are read and then blanked, and only
	 * written back once a bitmap actually loads, so a path that fails once is dropped instead of
	 * being retried on every resume. An existing intermediate image is preferred; otherwise the
	 * original is resized and rotated into a new intermediate. With neither, or if loading fails,
	 * a built-in picture for the current orientation is used.
	 */
	public void defineDefaultBitmaps() {

		Bitmap bgBitmap = null;
		
		String originalImagePath = preferences.getString("CAMERA_IMAGE", "");
		String intermediateImagePath = preferences.getString("CAMERA_IMAGE_INTERMEDIATE", "");
		
		// Empty strings from preferences become null so each branch below tests a single
		// condition.
		if (originalImagePath.length() == 0) {
			originalImagePath = null;
		}
		if (intermediateImagePath.length() == 0) {
			intermediateImagePath = null;
		}
		
		// clear preferences so that they will not be used again on subsequent re-entries to this activity
		preferences.edit();
		
		preferences.putString("CAMERA_IMAGE", "");
		preferences.putString("CAMERA_IMAGE_INTERMEDIATE", "");
		
		preferences.commit();
		
		// use an existing intermediate image if there is one, otherwise create it from the original image
		
		if (intermediateImagePath != null) {
			SSAssert.Assert(intermediateImagePath.length() > 0, "intermediateImagePath");
			
			File intermediateFile = new File(intermediateImagePath);
			SSAssert.Assert(intermediateFile.exists(), "intermediate file does not exist \"" + intermediateImagePath+ "\"");					
			
			bgBitmap = BitmapRenderUtil.loadBitmapFromFile(intermediateImagePath, false);
			
			// A failed load clears both paths, so nothing is stored back and the default
			// background is used below.
			if (bgBitmap == null) {
				originalImagePath = null;
				intermediateImagePath = null;						
			}
		} else if (originalImagePath != null) {
			SSAssert.Assert(originalImagePath.length() > 0, "originalImagePath");
								
			StringBuilder intermediateImagePathBuilder = new StringBuilder();
			
			CameraSizeType bestSize = null;																																				 
			CameraSizeType minOffscreenSize = CameraPreviewView.getSystemMinSize();
			Integer rotatedDegreesInteger = null;	
			byte[] imageData = null;	
			
			// be sure path exists
			new File(ExternalStorageWriter.concatExternalStoragePath("/Android/data/com.nordevex/cache")).mkdirs();
			
			// On success the helper fills intermediateImagePathBuilder with the relative name of
			// the file it wrote, which is resolved against external storage below.
			bgBitmap = BitmapRenderUtil.loadResizeRotateExternalImage(imageData, originalImagePath, 
					intermediateImagePathBuilder, minOffscreenSize, bestSize, rotatedDegreesInteger, 
					extWriter, 
					"/Android/data/com.nordevex/cache/CameraIntermediate");
						
			if (bgBitmap == null) {
				originalImagePath = null;
				intermediateImagePath = null;
			} else {
				
				// copy intermediate file to cache directory
				
				SSAssert.Assert(intermediateImagePathBuilder.length() > 0, "intermediateImagePathBuilder");
				String intermediateFilename = intermediateImagePathBuilder.toString();
				String intermediatePath = ExternalStorageWriter.concatExternalStoragePath(intermediateFilename);
				File fileObj = new File(intermediatePath);
				File appCacheDir = getCacheDir();
				if (!appCacheDir.exists()) {
					SSAssert.Assert(false, "app cache dir \"" + appCacheDir.getAbsolutePath() + "\" does not exist");
				}
				// The copy goes to a fixed name, so each new camera image overwrites the previous
				// copy.
				File intermediateCachedFile = new File(appCacheDir, "CameraIntermediate.jpg");
				
				// The stored intermediate path is that of the copy in the app cache dir, not the
				// external one. If the copy fails, no intermediate path is stored.
				if (FileUtil.copy(fileObj, intermediateCachedFile)) {
					intermediateImagePath = intermediateCachedFile.getAbsolutePath();										
				} else {
					intermediateImagePath = null;
				}
			}
		}								
		
		// Example flow: a gallery pick stores CAMERA_IMAGE as the file path and an empty
		// intermediate; the next resume takes the original branch and stores both paths here; the
		// resume after that finds the intermediate and loads it directly.
		if (bgBitmap != null) {
			// store image file(s) path in preferences, so that they will be reloaded if the activity is told to shut down and is then restarted
			
			preferences.edit();
			
			if (originalImagePath != null) {
				preferences.putString("CAMERA_IMAGE", originalImagePath);
			}
			if (intermediateImagePath != null) {
				{
					File file = new File(intermediateImagePath);
					// The stored intermediate path must name an existing file, since the next
					// resume asserts the same.
					SSAssert.Assert(file.exists(), "intermediate file does not exist \"" + intermediateImagePath+ "\"");					
				}
				
				preferences.putString("CAMERA_IMAGE_INTERMEDIATE", intermediateImagePath);
			}
			
			preferences.commit();
		}
		
		// if no image is available, use default picture for room
		if (bgBitmap == null) {	
			// Fallback background, chosen by the orientation reported by screenUtil.
			int screenOrientation = screenUtil.getScreenOrientation();
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				bgBitmap = BitmapRenderUtil.loadBitmapFromResource(this.getResources(), R.drawable.defaultbg_landscape);
			} else {
				bgBitmap = BitmapRenderUtil.loadBitmapFromResource(this.getResources(), R.drawable.defaultbg_portrait);
			}
		}
		
		RoomModel roomModel = compModel.getRoomModel();
		// The background URL is set to the default name even when a camera or gallery image was
		// loaded; the picture shown is the bitmap handed to the room view.
		roomModel.setBgImageURL("defaultbg.png");
		
		RoomView roomView = mCompView.getRoomView();

		roomView.setBgImageBitmap(bgBitmap);
	}
	
	/**
	 * Back first closes the help image if it is showing and stops there; only a press with the
	 * help hidden resets the tooltip flag and leaves.
	 */
	@Override
	public void onBackPressed() {
		{
			ImageView helpImageView = (ImageView) overlayView.findViewById(R.id.editmodehelpimage);
			
			int helpViewVisibility = helpImageView.getVisibility();
			if (helpViewVisibility == View.VISIBLE) {
				helpImageView.setVisibility(View.GONE);
				return;
			}
		}
		
		// Writing an empty TOOLTIPHIDDEN makes the next start infer the tooltip state again from
		// whether a product is selected.
		resetToolTip();
		super.onBackPressed();
	}	
	
	/**
	 * Ends the screen with RESULT_OK after resetting the tooltip flag, as the back path does.
	 */
	public void doneWithActivity() {
		resetToolTip();
		activityEndedNormally = true;
		setResult(RESULT_OK);
		finish();
	};	

	/**
	 * Stores "1" if the screen is in portrait at the time of the tap and "0" otherwise, then opens
	 * the camera screen; its result is followed only by a redraw in onActivityResult.
	 */
	void clickOnCameraButton() {		
		int screenOrientation = screenUtil.getScreenOrientation();
		
		String enteredInPortraitMode = "0";
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			enteredInPortraitMode = "1";
		}
		preferences.edit();
		preferences.putString("CAMERA_ENTERED_IN_PORTRAIT_MODE", enteredInPortraitMode);
		preferences.commit();
		
		// go to camera capture
		
		final Intent intent = new Intent(getBaseContext(), CameraCaptureActivity.class);

		final int identifierIndex = SnapShopShowroom.ActivityIdentifier.CAMERACAPTURE.ordinal();
			
		startActivityForResult(intent, identifierIndex);	
	}

	/**
	 * Dismisses the tooltip for good, then hands the catalog screen its start category through
	 * CATALOG_NAV_CURRENT_CATEGORY: the selected category id, or an empty string when no product
	 * is selected. Parsing the stored ids throws NumberFormatException on a non-numeric value
	 * before the catalog opens.
	 */
	void clickOnCatalogButton() {
		clickOnTooltipDismissButton();
		
		String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
		
		String categoryIdStr = "";
		if (productIdStr.length() > 0) {
			Integer	productId = Integer.parseInt(productIdStr);
			
			String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
			SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
			Integer	skuId = Integer.parseInt(skuIdStr);

			categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
			SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
			Integer	categoryId = Integer.parseInt(categoryIdStr);
		}

		preferences.edit();
		
		preferences.putString("CATALOG_NAV_CURRENT_CATEGORY",categoryIdStr);
		
		preferences.commit();

		// go to catalog nav activity
		
		final Intent intent = new Intent(getBaseContext(), CatalogNavActivity.class);

		final int identifierIndex = SnapShopShowroom.ActivityIdentifier.CATALOGNAV.ordinal();
			
		startActivityForResult(intent, identifierIndex);	
	}
	
	/**
	 * Offers a choice read from a string array resource; onSelectBackgroundDialogResult maps
	 * indexes 0 and 1, so the array order must match. Cancelling only redraws the main view.
	 */
	void clickOnGalleryButton() {				
		
		String[] resArray = getResources().getStringArray(R.array.compselectbackgrounddialogactions_array);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Add the items
		builder.setItems(resArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				onSelectBackgroundDialogResult(item);
			}
		});

		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				mMainView.invalidate();
			}			
		});
		
		builder.setTitle(R.string.compselectbackgrounddialogprompt);

		// Create the AlertDialog
		AlertDialog alert = builder.create();
		alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		alert.show();		
	}

	/**
	 * Index 0 opens the system image picker and 1 restores the built-in background; any other
	 * index fails the assert.
	 */
	void onSelectBackgroundDialogResult(int item) {				
		if (item == 0) {
			// select background from user's photo gallery
			selectBackgroundPhotoFromGallery();
		} else if (item == 1) {
			restoreDefaultBackground();						
		} else {				
			SSAssert.Assert(false, "unmatched dialog result");
		}		
	}

	/**
	 * Lets any app that can supply an image answer; the result comes back to onActivityResult with
	 * SELECT_PICTURE.
	 */
	void selectBackgroundPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), EditModeActivity.SELECT_PICTURE);		
	}	

	/**
	 * Replaces the background with the built-in picture for the current orientation and blanks
	 * both camera image keys, so the next resume also uses the default. The old background bitmap
	 * is recycled and the room view then gets the new one.
	 */
	void restoreDefaultBackground() {
		RoomModel roomModel = compModel.getRoomModel();
		roomModel.setBgImageURL("defaultbg.png");
		
		RoomView roomView = mCompView.getRoomView();

		Bitmap prevBitmap = roomView.getBgImageBitmap();
		prevBitmap.recycle();
		
		Bitmap bgBitmap = null;
		if (screenUtil.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			bgBitmap = BitmapRenderUtil.loadBitmapFromResource(this.getResources(), R.drawable.defaultbg_landscape);
		} else {
			bgBitmap = BitmapRenderUtil.loadBitmapFromResource(this.getResources(), R.drawable.defaultbg_portrait);
		}

		roomView.setBgImageBitmap(bgBitmap);	

		preferences.edit();

		preferences.putString("CAMERA_IMAGE", "");
		preferences.putString("CAMERA_IMAGE_INTERMEDIATE", "");
	
		preferences.commit();

		
		if (mCompView != null) {
			mCompView.invalidate();
		}
	}

	void clickOnHelpButton() {
		clickOnHelpView();
	}
	
	/**
	 * Toggles the help image between gone and visible; both the help button and a tap on the image
	 * come here.
	 */
	void clickOnHelpView() {
		SSAssert.Assert(overlayView != null, "overlayView");	
		ImageView helpImageView = (ImageView) overlayView.findViewById(R.id.editmodehelpimage);
		SSAssert.Assert(helpImageView != null, "helpImageView");	
		
		int helpViewVisibility = helpImageView.getVisibility();
		if (helpViewVisibility == View.VISIBLE) {
			helpImageView.setVisibility(View.GONE);
		} else {
			helpImageView.setVisibility(View.VISIBLE);
			
			// to make the help view on top, bring the imageview to the front of the siblings before it,
			// and then bring the full overlay to the front (both are necessary)
			helpImageView.bringToFront();
			overlayView.bringToFront();
		}
	}
	
	/**
	 * Hides the tooltip now and records "1", so later starts keep it hidden until resetToolTip
	 * clears the flag.
	 */
	void clickOnTooltipDismissButton() {
		mCatalogToolTipContainer.setVisibility(View.GONE);
		hideToolTip();
	}
	
	/**
	 * Shows the action list from a string array resource; the chosen label is toasted and its
	 * index passed to onActivityResultDialogResult, where 0 saves and shares through a chooser, 1
	 * saves and shares to one app, and 2 only saves.
	 */
	void clickOnActionsButton() {	
		String[] resArray = getResources().getStringArray(R.array.compactionsdialogactions_array);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Add the items
		builder.setItems(resArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(getApplicationContext(), resArray[item], Toast.LENGTH_SHORT).show();
				onActionDialogResult(item);
			}
		});

		builder.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				mMainView.invalidate();
			}			
		});
		
		builder.setTitle(R.string.compactionsdialogprompt);

		// Create the AlertDialog
		AlertDialog alert = builder.create();
		alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		alert.show();		
	}

	/**
	 * Mirrors the billboard item on the model and redraws the comp view.
	 */
	void clickOnFlipButton() {		
		BillboardModel billboardModel = compModel.getRoomModel().getBillboardModel();
		billboardModel.mirrorItem();
		mCompView.invalidate();
	}

	/**
	 * Opens the product info screen with the PRODUCTINFO ordinal as request code; its result only
	 * triggers a redraw.
	 */
	void clickOnInfoButton() {					
		final Intent intent = new Intent(getBaseContext(), ProductInfoActivity.class);

		final int identifierIndex = SnapShopShowroom.ActivityIdentifier.PRODUCTINFO.ordinal();
			
		startActivityForResult(intent, identifierIndex);				
	}

	/**
	 * Opens the gallery screen with the BLINDGALLERY ordinal; its result only triggers a redraw.
	 */
	void clickOnBlindGalleryButton() {		
		final Intent intent = new Intent(getBaseContext(), BlindGalleryActivity.class);

		final int identifierIndex = SnapShopShowroom.ActivityIdentifier.BLINDGALLERY.ordinal();
			
		startActivityForResult(intent, identifierIndex);		
	}
	
	/**
	 * Opens the shop screen with the SHOP ordinal; its result only triggers a redraw.
	 */
	void clickOnCartButton() {		
		final Intent intent = new Intent(getBaseContext(), ShopActivity.class);

		final int identifierIndex = SnapShopShowroom.ActivityIdentifier.SHOP.ordinal();
			
		startActivityForResult(intent, identifierIndex);		
	}

	/**
	 * Both arrows default to disabled. Each is enabled only when a product is selected, the
	 * catalog still has it, and the catalog reports a previous or next product in the selected
	 * category. Example: with no CATALOG_SELECTED_PRODUCT stored both flags stay false, so both
	 * arrows show the pressed image and ignore taps.
	 */
	void setPrevNextButtonState() {
		
		boolean	isPrevButtonEnabled = false;
		boolean isNextButtonEnabled = false;
		
		SSAssert.Assert(preferences != null, "preferences is null");
		
		String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
		
		if (productIdStr.length() > 0) {
			Integer	productId = Integer.parseInt(productIdStr);
			
			String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
			SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
			Integer	skuId = Integer.parseInt(skuIdStr);

			String categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
			SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
			Integer	categoryId = Integer.parseInt(categoryIdStr);
	
			CatalogClient singleton = CatalogClient.getSharedInstance();
			
			Product product =  singleton.getProductWithId(productId);
			
			if (product != null) {
				isPrevButtonEnabled = singleton.isPreviousProduct(categoryId, productId);
				isNextButtonEnabled = singleton.isNextProduct(categoryId, productId);
				Log.d("PREVNEXT", "prev = " + isPrevButtonEnabled + ", next = " + isNextButtonEnabled + " for product id " + productId);

			}
		}
		
		if (isPrevButtonEnabled) {
			prevButton.setImageResource(R.drawable.product_prev_enabled);
			prevButton.setEnabled(true);
			Log.d("PREVNEXT", "PREVNEXT prev enabled");
		} else  {
			prevButton.setImageResource(R.drawable.product_prev_pressed);
			prevButton.setEnabled(false);
			Log.d("PREVNEXT", "PREVNEXT prev disabled");
		}
		if (isNextButtonEnabled) {
			nextButton.setImageResource(R.drawable.product_next_enabled);
			nextButton.setEnabled(true);
			Log.d("PREVNEXT", "PREVNEXT next enabled");
		} else {
			nextButton.setImageResource(R.drawable.product_next_pressed);
			nextButton.setEnabled(false);
			Log.d("PREVNEXT", "PREVNEXT next disabled");
		}		
		
		mMainView.invalidate();
	}
	
	
	/**
	 * Called before each billboard reload so both arrows stay off until setPrevNextButtonState
	 * sets them again.
	 */
	void disablePrevNextButtons() {
		prevButton.setImageResource(R.drawable.product_prev_pressed);
		nextButton.setImageResource(R.drawable.product_next_pressed);
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		Log.d("PREVNEXT", "disabled both prev and next buttons");
	}
	
	/**
	 * Moves the stored selection to the previous product of the same category; the current sku
	 * must exist. selectPreviousProduct returns the new category, product and sku ids at indexes
	 * 0, 1 and 2, which are written back as strings. Then both arrows are disabled, the billboard
	 * reload is started, and the arrows are recomputed at once for the new product; doProductQuery
	 * sets them again when its callback runs.
	 */
	void clickOnProductPrevButton() {		
		{
			String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
			
			if (productIdStr.length() > 0) {
				Integer	productId = Integer.parseInt(productIdStr);
				
				String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
				SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
				Integer	skuId = Integer.parseInt(skuIdStr);

				String categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
				SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
				Integer	categoryId = Integer.parseInt(categoryIdStr);
		
				CatalogClient singleton = CatalogClient.getSharedInstance();
		
				Product product = singleton.getProductWithId(productId);		
				Sku sku = singleton.getSkuWithId(product, skuId);
				SSAssert.Assert(sku != null, "sku");
				
				Integer[] results = singleton.selectPreviousProduct(categoryId, productId);
				categoryIdStr = results[0].toString();
				productIdStr = results[1].toString();
				skuIdStr = results[2].toString();
				
				// store the selected category, product, and sku id

				preferences.edit();

				preferences.putString("CATALOG_SELECTED_CATEGORY", categoryIdStr);
				preferences.putString("CATALOG_SELECTED_PRODUCT", productIdStr);
				preferences.putString("CATALOG_SELECTED_SKU", skuIdStr);

				preferences.commit();			
				Log.d("PREVBUTTON", "next productId = " + productIdStr);
			}
			
		}
		
		disablePrevNextButtons();
		
		// load billboard bitmap (if a product has already been selected)
		setBillboardImageFromCatalogProduct();

		setPrevNextButtonState();
		
	}
	
	/**
	 * Same steps as clickOnProductPrevButton but with selectNextProduct; the same index layout and
	 * order of calls apply.
	 */
	void clickOnProductNextButton() {	
		{
			String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
			
			if (productIdStr.length() > 0) {
				Integer	productId = Integer.parseInt(productIdStr);
				
				String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
				SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
				Integer	skuId = Integer.parseInt(skuIdStr);

				String categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
				SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
				Integer	categoryId = Integer.parseInt(categoryIdStr);
		
				CatalogClient singleton = CatalogClient.getSharedInstance();
		
				Product product = singleton.getProductWithId(productId);		
				Sku sku = singleton.getSkuWithId(product, skuId);
				SSAssert.Assert(sku != null, "sku");
				
				Integer[] results = singleton.selectNextProduct(categoryId, productId);
				categoryIdStr = results[0].toString();
				productIdStr = results[1].toString();
				skuIdStr = results[2].toString();
				
				// store the selected category, product, and sku id

				preferences.edit();

				preferences.putString("CATALOG_SELECTED_CATEGORY", categoryIdStr);
				preferences.putString("CATALOG_SELECTED_PRODUCT", productIdStr);
				preferences.putString("CATALOG_SELECTED_SKU", skuIdStr);

				preferences.commit();			
				Log.d("NEXTBUTTON", "next productId = " + productIdStr);
			}
			
		}			
	
		disablePrevNextButtons();
		
		// load billboard bitmap (if a product has already been selected)
		setBillboardImageFromCatalogProduct();
	
		setPrevNextButtonState();
	}
	
	/**************************************************************
	 * Action button methods
	 *************************************************************/
	
	String saveComp() {
		// Renders the composite and writes it as a JPEG to external storage, also passing it to
		// CapturePhotoUtils.insertImage. Returns the file path, or null after an alert when
		// nothing was rendered or storage is not writable.
		Log.d("Lumina", "Save to Camera Roll");
		
		int screenOrientation = screenUtil.getScreenOrientation();
		
		CameraAspectRatioEnum ratioEnum = screenUtil.getScreenAspectRatioEnum();
		int minWidth;
		int minHeight;

		// Sizes depend on the aspect ratio: 16:9 gives 728 by 1296 and any other ratio 960 by
		// 1280, swapped in landscape; e.g. 16:9 in landscape ends at 1296 by 728.
		if (ratioEnum == CameraAspectRatioEnum.ASPECT_16_9) {
			minWidth = 728;
			minHeight = 1296;
		} else {
			minWidth = 960;
			minHeight = 1280;
		}
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			int temp = minWidth;
			minWidth = minHeight;
			minHeight = temp;
		}

		// The returned bitmap has the background bitmap's own size; see renderIntermediateComp.
		Bitmap bitmap = renderIntermediateComp(minWidth, minHeight, screenOrientation);
		
		String tempImageStoragePath;
		
		long timestamp = System.currentTimeMillis();
		String uniqueNumber = Long.toString(timestamp);
		String prefix = "Comp";
		String filenamefmt = prefix + "%s.jpg";
		// The name carries the current time in milliseconds, e.g. 12345 gives Comp12345.jpg, so
		// saves at different milliseconds get different files.
		String filename = String.format(filenamefmt, uniqueNumber);
		
		tempImageStoragePath = ExternalStorageWriter.concatExternalStoragePath(filename);
				
		boolean canWriteToExternalStorage = extWriter.canWriteToExternalStorage();
		
		if (bitmap != null && canWriteToExternalStorage) {							
			// write image data to external storage (sdcard) on device
			BitmapRenderUtil.writeBitmapToJPEGFile(tempImageStoragePath, bitmap);
			
			CapturePhotoUtils.insertImage(getApplicationContext().getContentResolver(), bitmap, "Lumina Snapshot", "");
			
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(EditModeActivity.this).create();
			alertDialog.setTitle("Alert");
			alertDialog.setMessage("Can't write to sdcard");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog.show();					
			
			tempImageStoragePath = null;
		}
		
		
		if (bitmap != null) {
			// Recycled on both paths; shareThis reads the written file, not this bitmap.
			bitmap.recycle();
		}
			
		return tempImageStoragePath;
	}

	/**
	 * Draws the background and, if the billboard has an image URL, the billboard into a new
	 * RGB_565 bitmap of the background's own pixel size, and returns it for the caller to recycle.
	 * The background must be set, or the assert fails.
	 */
	Bitmap renderIntermediateComp(int minWidth, int minHeight, int screenOrientation) {		
		SSAssert.Assert(mCompView != null, "mCompView");
		
		RoomView roomView = mCompView.getRoomView();
		RoomModel roomModel = mCompView.getCompModel().getRoomModel();
		BillboardModel billboardModel = roomModel.getBillboardModel();
		
		SSAssert.Assert(roomView != null, "roomView");	
		SSAssert.Assert(roomModel != null, "roomModel");	

		Bitmap bitmapToRenderInto = null;
		Canvas canvas = null;
				
		Bitmap bgBitmap = null;
		
		int bgBitmapWidth;
		int bgBitmapHeight;
	
		{ // load bg bitmap
			bgBitmap = roomView.getBgImageBitmap();
			SSAssert.Assert(bgBitmap != null, "bgBitmap");
			
			bgBitmapWidth = bgBitmap.getWidth();
			bgBitmapHeight = bgBitmap.getHeight();				
			
			bitmapToRenderInto = Bitmap.createBitmap(bgBitmapWidth, bgBitmapHeight, Bitmap.Config.RGB_565);					
			canvas = new Canvas(bitmapToRenderInto);
			
			{						
				// draw room bitmap into canvas
				Rect rcDst = new Rect();
				rcDst.right = bgBitmapWidth;
				rcDst.bottom = bgBitmapHeight;
				// A null source rect draws the whole background into a destination of the same
				// size, so the copy is one to one.
				canvas.drawBitmap(bgBitmap, null, rcDst, null);
			}					
		}		

		{ // draw billboard bitmap at the size of the bg bitmap
					
			String billboardImageURL = billboardModel.getImageURL();
			if (billboardImageURL != null) {				
				
				// A separate RoomView on the same model, sized to the background through
				// onSizeChanged, lays out the billboard for the output size instead of the
				// on-screen view's size.
				RoomView offscreenRoomView = new RoomView(this, roomModel);
				
				SSAssert.Assert(billboardImageURL != null, "billboardImageURL");
				
				Bitmap billboardBitmap = roomView.getBillboardBitmap(billboardImageURL);
				
				SSAssert.Assert(billboardBitmap != null, "billboardBitmap");
				
				offscreenRoomView.setBillboardBitmap(billboardImageURL, billboardBitmap);		
				// -1 is passed for the old width and height, as this view has had no size before.
				offscreenRoomView.onSizeChanged(bgBitmapWidth, bgBitmapHeight, -1, -1);
				offscreenRoomView.draw(canvas);	
				// The bitmap is detached afterwards so the throwaway view keeps no reference to
				// the on-screen view's billboard bitmap.
				offscreenRoomView.setBillboardBitmap(billboardImageURL, null);	
			}
		}
		
		return bitmapToRenderInto;
	}
	
	/**
	 * Builds an ACTION_SEND intent with the saved JPEG attached as a file URI and an HTML body
	 * converted by Html.fromHtml. The body, with the sku title and links, is filled in only when a
	 * product is selected; otherwise the text is empty. shareType 2 targets one installed app by
	 * package name prefix and shows a toast if none matches; every other value opens the system
	 * chooser.
	 */
	void shareThis(String compImagePath, int shareType) {
		
		// Left empty, so EXTRA_EMAIL carries one empty recipient for the user to fill in.
		String address = "";
		String subject = "How do my new LUMINA skylights look?";
		String content = "";
		
		String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
		
		if (productIdStr.length() > 0) {
			Integer	productId = Integer.parseInt(productIdStr);
			
			String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
			SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
			Integer	skuId = Integer.parseInt(skuIdStr);

			String categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
			SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
			Integer	categoryId = Integer.parseInt(categoryIdStr);
			
			CatalogClient singleton = CatalogClient.getSharedInstance();	
			Product product = singleton.getProductWithId(productId);		
			Sku sku = singleton.getSkuWithId(product, skuId);
			SSAssert.Assert(sku != null, "sku");
						
			String title = sku.getTitle();
			String buyUrl = "http://www.vendor.example/partners/fwd_partner.php?url=http%3A%2F%2Fwww.partner.example";
						
			String ssMode = "ssmode=e";
			
			content = "<br/>To bring the many benefits of natural daylight into my home, I'm thinking of adding LUMINA skylights. Please let me know what you think.<br/>&nbsp;<br/>";
			
			String explore = "Click to learn more about the product: ";
			
			{
				String ssMode2;
				// Adds the mode parameter with "?" if the link has no query yet and with "&"
				// otherwise; e.g. path?x=1 becomes path?x=1&ssmode=e, while a plain path becomes
				// path?ssmode=e.
				if (buyUrl.indexOf("?") == -1) {
					ssMode2 = buyUrl + "?" + ssMode;
				} else {
					ssMode2 = buyUrl + "&" + ssMode;
				}
				
				
				content += "Here's a link to find a local LUMINA Skylight Specialist and learn more " + 
				"about how skylights can save you money, add value to your home, and illuminate even the darkest " +
				"interior rooms:  <a href=\"http://www.partner.example/Consumer/Service/locators/skylight_installer_locator/default.aspx\">Installer Locator</a>" +				
				"<br/>&nbsp;<br/>" + 
				
				"http://www.partner.example/Consumer/Service/locators/skylight_installer_locator/default.aspx" +
				"<br/>&nbsp;<br/> " +  
				
				explore + 
				"<a href=\"" + ssMode2 + "\">" + title + "</a><br/>&nbsp;<br/>" + 
				
				ssMode2 + 
				"<br/>&nbsp;<br/>" + 
				
				"Preview skylights in your own home by downloading the LUMINA Skylight Planner App in the " +
				"<a href=\"" + "http://www.vendor.example/partners/itunes_partner.php" + "\">iTunes App Store</a> or the " +
				"<a href=\"" + "https://market.android.com/details?id=com.nordevex"  + "\">Android Market</a>.<br/>&nbsp;<br/>" +
				
				"http://www.vendor.example/partners/itunes_partner.php" +
				"<br/>&nbsp;<br/>" +
				
				"https://market.android.com/details?id=com.nordevex" + 
				"<br/>" ;
			}
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    emailIntent.setType("image/jpeg");
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
	    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));	
	    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + compImagePath));

	    if (shareType == 2) {
	    	boolean facebookAppFound = false;
	    	// Lists the activities that accept this exact intent and keeps the first whose
	    	// lowercased package name starts with the fixed prefix; setPackage then delivers the
	    	// intent only there.
	    	List<ResolveInfo> matches = this.getPackageManager().queryIntentActivities(emailIntent, 0);
	    	for (ResolveInfo info : matches) {
	    		if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
	    			emailIntent.setPackage(info.activityInfo.packageName);
	    			facebookAppFound = true;
	    			break;
	    		}
	    	}
	    	if (facebookAppFound) {

	    		startActivity(emailIntent);

	    	} else {
	    		Toast.makeText(getApplicationContext(), "Facebook app not installed", Toast.LENGTH_LONG).show();
	    	}
	    	    
	    } else {

	    	startActivity(Intent.createChooser(emailIntent, "Send mail..."));

	    }
	}
	
	
	/**
	 * Each share case runs only when saveComp returned a path; save-only ignores the result. The
	 * comp view is redrawn afterwards since the dialog covered it.
	 */
	public void onActionDialogResult(int itemNum) {

		switch (itemNum) {
		//Expect Composite Image on Email
		case 0: {
			String tempImageStoragePath = saveComp();
			if (tempImageStoragePath != null) {
				shareThis(tempImageStoragePath, 1);				
			}
			break;
		}
		case 1: {
			String tempImageStoragePath = saveComp();
			if (tempImageStoragePath != null) {
				shareThis(tempImageStoragePath, 2);				
			}
			break;
		}			
		case 2:
			saveComp();
			break;
		default:
			SSAssert.Assert(false, "unmatched index");
		}
		
		if (mCompView != null) {
			mCompView.invalidate();
		}		
	}	
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored; of the rest only the gallery request is handled, and
		// results from the camera, catalog and other screens only trigger the redraw.
		boolean canceledActivity = (resultCode == Activity.RESULT_CANCELED);
		if (!canceledActivity) {
			if (requestCode == SELECT_PICTURE) {
				// onActivityResult runs before onResume when returning, so writing CAMERA_IMAGE
				// here is enough for the next onResume to load the picked photo through
				// defineDefaultBitmaps.
				onActivityResultSelectBackground(requestCode, resultCode, data);
			}
		}

		if (mCompView != null) {
			mCompView.invalidate();
		}
	}	
	
	/**
	 * Stores the picked image as the new original with an empty intermediate, so
	 * defineDefaultBitmaps rebuilds the intermediate from it. The media store file path is
	 * preferred and the URI's own path is the fallback. preferences may already be null after
	 * onPause, so a fresh store is opened in that case.
	 */
	public void onActivityResultSelectBackground(int requestCode, int resultCode, Intent data) {

		Uri selectedImageUri = data.getData();

		//MEDIA GALLERY
		fileManagerString = selectedImageUri.getPath();

		selectedImagePath = getPath(selectedImageUri);

		String tempImageSelected = null;

		if (selectedImagePath != null) {
			tempImageSelected = selectedImagePath;
		} else if (fileManagerString != null) {
			tempImageSelected = fileManagerString;
		}

		if (tempImageSelected == null) {
			Log.d("PHOTO", "null photo");
		} else {
			Log.d("PHOTO", tempImageSelected);

			SnapShopSharedPreferences editor = preferences;
			if (editor == null) {
				editor = new SnapShopSharedPreferences(this);
			}
			
			editor.edit();
			
			editor.putString("CAMERA_IMAGE", tempImageSelected);
			editor.putString("CAMERA_IMAGE_INTERMEDIATE", "");
			
			editor.commit();
		}		
	}
	
	/**
	 * Looks up the DATA column for the URI through managedQuery and returns the first row's value,
	 * or null when the query yields no cursor.
	 */
	public String getPath(Uri uri) {
		String selectedImagePath = null;
		{
			{
				String[] projection = { MediaStore.Images.Media.DATA };

				Cursor cursor = managedQuery(uri, projection, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					selectedImagePath = cursor.getString(column_index);
				}
			}
		}
		return selectedImagePath;
	}		
	
	/**
	 * Parses the XML saved under COMPMODEL into the given model; a missing or empty value leaves
	 * the model as built, and a parse failure trips the assert.
	 */
	static void parseCompModelView(Activity activity, CompModel compModel, SnapShopSharedPreferences preferences) {
		{
			String compXML = preferences.getString("COMPMODEL", null);		
			
			if (compXML != null) {
				if (compXML.length() != 0) {
					boolean result = compModel.parseXML(compXML);
					SSAssert.Assert(result, "failed to parse COMPMODEL XML");
				}
			}
		}
	}
	
	/**
	 * Wires a new RoomModel, RoomView and BillboardModel under compModel and compView, then adds
	 * compView to mainView. The billboard bitmap and URL are passed on as given; the background is
	 * set here only when both bgImage and billboardImageURL are non-null.
	 */
	static void setupCompModelView(Activity activity, FrameLayout mainView, View overlayView, CompModel compModel,
			CompView compView, String billboardImageURL,
			Bitmap billboardBitmap, Bitmap bgImage, boolean isMedium) {

		RoomModel roomModel = new RoomModel();
		compModel.setRoomModel(roomModel);

		RoomView roomView = new RoomView(activity, roomModel);
		// Receives the caller's low-definition flag; makeCompView passes false.
		roomView.isMedium = isMedium;
		
		RoomViewController roomViewController = new RoomViewController();
		roomViewController.setView(roomView);
		roomViewController.setModel(roomModel);
		
		BillboardModel billboardModel = new BillboardModel();
		
		roomModel.setBillboardModel(billboardModel);

		{
			compView.setCompModel(compModel);
			compView.setRoomView(roomView);

			{			
				{
					CompViewController compViewController = new CompViewController();
					compViewController.setRoomView(roomView);
					compViewController.setRoomViewController(roomViewController);
				}			
				
				compView.setOverlayView(overlayView);

				roomView.setBillboardBitmap(billboardImageURL, billboardBitmap);
				if (billboardImageURL != null) {
					billboardModel.setImageURL(billboardImageURL);
				}

				if (bgImage != null && billboardImageURL != null) {
					roomModel.setBgImageURL("defaultbg.png");
					roomView.setBgImageBitmap(bgImage);
				}
			}

			// Added last, after the model, views and overlay are all linked, so the view is
			// complete when it enters the tree.
			mainView.addView(compView);
		}
	}
		
	/**
	 * Reads TOOLTIPHIDDEN: "1" means hidden and "0" shown; any other value, including the empty
	 * string written by resetToolTip, is inferred as hidden when a product is selected. Example:
	 * an empty flag with CATALOG_SELECTED_PRODUCT "12" returns true. A fresh store is opened when
	 * needed because onStart calls this before onResume opens preferences.
	 */
	private boolean getIsToolTipHidden() {
		
		boolean isToolTipHidden = false;
		
		SnapShopSharedPreferences prefs = preferences;
		if (prefs == null) {
			prefs = new SnapShopSharedPreferences(this);			
		}
		
		String tooltipHidden = prefs.getString("TOOLTIPHIDDEN", "");
		
		if (tooltipHidden.equals("1")) {
			isToolTipHidden = true;
		} else if (tooltipHidden.equals("0")) {
			isToolTipHidden = false;
		} else {
			// no explicit setting stored -- infer hidden setting from whether a product has been selected
			String productIdStr = prefs.getString("CATALOG_SELECTED_PRODUCT", "");
			
			if (productIdStr.length() > 0) {
				isToolTipHidden = true;
			}				
		}
		
		return isToolTipHidden;
	}
	
	/**
	 * Writes "1", opening a fresh store when preferences is not open, as when onStart hides the
	 * tooltip.
	 */
	private void hideToolTip() {
		
		SnapShopSharedPreferences prefs = preferences;
		if (prefs == null) {
			prefs = new SnapShopSharedPreferences(this);			
		}
		
		prefs.edit();
		
		prefs.putString("TOOLTIPHIDDEN","1");					
		
		prefs.commit();
	}
	
	/**
	 * Writes the empty string so the next getIsToolTipHidden falls back to inferring from the
	 * product selection.
	 */
	private void resetToolTip() {
			
		SnapShopSharedPreferences prefs = preferences;
		if (prefs == null) {
			prefs = new SnapShopSharedPreferences(this);			
		}
		
		prefs.edit();
		
		prefs.putString("TOOLTIPHIDDEN","");					
		
		prefs.commit();		
	}
}
