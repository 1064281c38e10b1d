package com.nordevex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;
import java.net.URL;

/**
 * Captures a photo to use as the room background of the composition. It receives the JPEG through
 * onPictureTaken, saves a rotated copy, records it in preferences and finishes with RESULT_OK.
 */
public class CameraCaptureActivity extends Activity implements View.OnClickListener, Camera.PictureCallback {

	private static final String LOG_TAG = "CameraCaptureActivity";
	CameraPreviewView mCameraPreviewView;

	// complete overlay UI view with an image button in it
	FrameLayout shutterOverlayView;

	// parent of the camera preview view, overlays are added to it
	FrameLayout mainView;

	/**
	 * Set only in onPause when the preview is hidden, so onResume makes the preview visible again
	 * only after it was hidden.
	 */
	boolean hidCameraPreviewView = false;

	// set to true to catch button clicks while processing is ongoing
	boolean processingClick;

	// device orientation used to rotate the captured image
	SensorUtil sensorUtil;

	ExternalStorageWriter extWriter;

	// model and view of the composition shown over the camera preview
	CompModel compModel;
	CompView mCompView;
	Bitmap screenSizeBitmap;

	// setup each time after constructing a new view from a model
	public void defineDefaultBitmaps() {
		// lookup view for background image
		
		RoomModel roomModel = compModel.getRoomModel();

		// the room view is used to render the background image
		mCompView.getRoomView();

		// Set the billboard image as set in the model
		roomModel.getBillboardModel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camerapreview);

		// find camera view that will display captured data

		mCameraPreviewView = (CameraPreviewView) findViewById(R.id.camerapreviewview);
		if (mCameraPreviewView == null) {
			throw new RuntimeException("camera preview view is null");
		}

		// view group / parent view where capture preview and model view is added

		ViewParent mainParent = mCameraPreviewView.getParent();
		if (mainParent == null) {
			throw new RuntimeException("main view parent is null");
		}
		if (mainParent instanceof FrameLayout == false) {
			// This should never happen as long as camerapreview.xml does
			// not change
			throw new RuntimeException("main view parent is not a FrameLayout");
		}
		mainView = (FrameLayout) mainParent;

		// init view that will appear as an overlay

		LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);

		// Inflate layout file as a view, using null for parent

		shutterOverlayView = (FrameLayout) inflater.inflate(R.layout.cameraoverlay, null);

		// lookup display buttons

		ImageButton cameraShutterButton = (ImageButton) shutterOverlayView.findViewById(R.id.camerashutterbutton);
		SSAssert.Assert(cameraShutterButton != null, "cameraShutterButton is null");

		// Set callback that will be invoked when button is clicked

		cameraShutterButton.setOnClickListener(this);

		Bitmap roomBitmap = null;
		compModel = new CompModel();
		mCompView = new CompView(this);

		Bitmap bbBitmap = null;
		String cacheFilename = null;
		boolean downloadLowBandWidth = false;
		EditModeActivity.setupCompModelView(this, mainView, null, compModel, mCompView, cacheFilename, bbBitmap,
				roomBitmap, downloadLowBandWidth);

		// FrameLayout draws later children on top, so adding the overlay last puts the shutter
		// button above the preview and any views already in mainView.
		mainView.addView(shutterOverlayView);

		// compute default image references

		defineDefaultBitmaps();
	}

	@Override
	public void onStart() {
		super.onStart();

		if (mCameraPreviewView == null) {
			throw new RuntimeException("mCameraPreviewView is null");
		}
	}

	/**
	 * Does nothing when no product id is stored, since an empty string is the default. Otherwise
	 * the product, SKU and category ids must all be stored. Integer.parseInt throws
	 * NumberFormatException if any of them is not a decimal integer.
	 */
	void setBillboardImageFromCatalogProduct() {

		// Read ID of selected catalog image

		String productIdStr = preferences.getString("CATALOG_SELECTED_PRODUCT", "");
		if (productIdStr.length() > 0) {

			// Catalog product image id has been specified

			final Integer productId = Integer.parseInt(productIdStr);
			String skuIdStr = preferences.getString("CATALOG_SELECTED_SKU", "");
			SSAssert.Assert(skuIdStr.length() > 0, "CATALOG_SELECTED_SKU");
			final Integer skuId = Integer.parseInt(skuIdStr);

			String categoryIdStr = preferences.getString("CATALOG_SELECTED_CATEGORY", "");
			SSAssert.Assert(categoryIdStr.length() > 0, "CATALOG_SELECTED_CATEGORY");
			final Integer categoryId = Integer.parseInt(categoryIdStr);

			// lookup catalog product and use image if possible

			final CatalogClient singleton = CatalogClient.getSharedInstance();

			Product product = singleton.getProductWithId(productId);

			if (product == null) {
				// catalog failed to read data, display error condition

				showErrorDialog("Failure on Catalog download: ");
			} else {
				// Check in sku table to determine the image that is
				// associated with the product and sku.

				Sku sku = singleton.getSkuWithId(product, skuId);

				SSAssert.Assert(sku != null, "sku");

				// Need to ready all the products in this category
				// so that we can lookup the specific selected item
				// and determine the image URL associated with it
				// for the specific SKU

				CatalogClientCatalogReadyDelegate catReadyCB = new CatalogClientCatalogReadyDelegate() {

					public void catalogReady() {
						doProductQuery(productId, skuId, categoryId);
						return;
					}

					public void catalogFailure(String errMsg) {
						showErrorDialog("Failure on Catalog download: " + errMsg);
						return;
					}
				};

				// The billboard image is chosen in the callback, which may run after this method
				// has returned.
				singleton.readyCatalog(catReadyCB);
			}
		}

		return;
	}

	/**
	 * Once the category's products are ready, sets the billboard image URL from the selected SKU.
	 * If the category is not found, nothing happens and no error is shown.
	 */
	void doProductQuery(final Integer productId, final Integer skuId, final Integer categoryId) {

		final CatalogClient singleton = CatalogClient.getSharedInstance();

		// Set image and reload
		final RoomModel roomModel = compModel.getRoomModel();
		final BillboardModel billboardModel = roomModel.getBillboardModel();

		Category category = singleton.getCategoryWithId(categoryId);
		if (category != null) {
			CatalogClientCategoryProductsReady catCallback = new CatalogClientCategoryProductsReady() {

				@Override
				public void categoryProductsReady(Integer categoryId) {

					Product product = singleton.getProductWithId(productId);

					// Select the sku
					Sku sku = singleton.getSkuWithId(product, skuId);

					SSAssert.Assert(sku != null, "sku");

					// Get the selected product's image url

					String imageURLSuffix = sku.getImageURL();

					// Only one image is cached, in ARImage.jpg, and this key records which URL
					// that file belongs to.
					String cacheURL = preferences.getString("ARIMAGE_CACHED_URL", "");
					File appCacheDir = getCacheDir();
					if (appCacheDir.exists() == false) {
						SSAssert.Assert(false, "app cache dir \"" + appCacheDir.getAbsolutePath() + "\" does not exist");
					}

					File arCachedFile = new File(appCacheDir, "ARImage.jpg");
					String arCachedFilePath = arCachedFile.toString();

					RoomView roomView = mCompView.getRoomView();

					boolean fromInternalCache = false;

					// Cleared first so a path from an earlier selection does not survive when
					// neither branch below sets it.
					roomView.trivialCachePath = null;

					// The do/while(false) runs its body exactly once.
					do {
						if ((cacheURL.length() > 0) && imageURLSuffix.equals(cacheURL)) {

							// The URL of this AR billboard image is exactly the same as
							// the one that was cached the last time. Use the cached
							// image file instead of loading the image again.

							if (arCachedFile.exists()) {
								boolean downloadLowBandWidth = false;

								Bitmap arCachedBitmap = BitmapRenderUtil.loadBitmapFromFile(arCachedFilePath,
										downloadLowBandWidth);
								if (arCachedBitmap != null) {
									fromInternalCache = true;
									roomView.setBillboardBitmap(imageURLSuffix, arCachedBitmap);

									roomView.trivialCachePath = arCachedFilePath;

								} else {

									// The file exists but can't be read. Delete it so
									// that a new one will be cached the next time this
									// image is loaded.

									arCachedFile.delete();
								}
							}
						}
					} while (false);

					// The URL is recorded before the file is written. If a later match finds the
					// file missing or unreadable, the branch above falls through and the image is
					// fetched again.
					if (!fromInternalCache) {
						// The image will be cached to this path

						roomView.trivialCachePath = arCachedFilePath;

						// Update preferences to indicate
						// that the cache file now
						// contains the cache of the
						// image data identified by this
						// url.

						preferences.edit();
						preferences.putString("ARIMAGE_CACHED_URL", imageURLSuffix);
						preferences.commit();
					}

					billboardModel.setImageURL(imageURLSuffix);

					return;
				}

				public void categoryProductsFailure(Integer categoryId, String errMsg) {
					showErrorDialog("Failure on Catalog/Product download: " + errMsg);
					return;
				}
			};

			singleton.readyProducts(categoryId, catCallback);
		}
		return;
	}

	/**
	 * Modal alert whose only OK button just dismisses it.
	 */
	void showErrorDialog(String errMsg) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(errMsg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		alertDialog.show();
	}

	SnapShopSharedPreferences preferences;

	// @see android.app.Activity#onResume()
	@Override
	protected void onResume() {
		super.onResume();

		// preferences, extWriter and sensorUtil are created here; onPause stops the watcher and the
		// sensor but keeps them, because a picture taken before a pause may arrive after it.
		preferences = new SnapShopSharedPreferences(this);

		extWriter = new ExternalStorageWriter();

		extWriter.startWatchingExternalStorage(this);

		sensorUtil = new SensorUtil();
		sensorUtil.registerListener(this);

		EditModeActivity.parseCompModelView(this, compModel, preferences);
		setBillboardImageFromCatalogProduct();

		if (hidCameraPreviewView) {
			mCameraPreviewView.setVisibility(android.view.View.VISIBLE);
			hidCameraPreviewView = false;
		}

		checkUndoRotationWhenEnteredInPortraitMode();
	}

	// @see android.app.Activity#onPause()

	@Override
	public void onPause() {
		super.onPause();

		// Stopped here; onResume creates a new writer.
		extWriter.stopWatchingExternalStorage(this);

		sensorUtil.unregisterListener();

		// The preview stays hidden while paused and is shown again in onResume.
		hidCameraPreviewView = true; // hide view until ready restart
		mCameraPreviewView.setVisibility(android.view.View.GONE);
	}

	@Override
	public void onClick(View v) {

		// processingClick stays true from the shutter press until onPictureTaken finishes, so
		// repeated presses cannot start a second capture. It is also reset when storage is not
		// writable.
		if (processingClick == false) {

			// Just got a new click event to deal with, mark that
			// a click was received so that more clicks are ignored.

			processingClick = true;

			// check write status first

			if (extWriter.canWriteToExternalStorage() == false) {

				// User data can't be stored anywhere

				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("Can't write to sdcard");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				alertDialog.show();

				processingClick = false;

			} else {
				// User data can be saved now, take picture
				mCameraPreviewView.takePicture(this);
			}
		} else {
			// Already processing a click, discard any additional
			// events until the ongoing event completes
		}
	}

	// Saves the captured image data, rotates it to match the device
	// orientation and returns the path of the intermediate image.

	String saveCapturedImageData(ImageDataRef imageDataRef) {
		SSAssert.Assert(imageDataRef != null, "imageDataRef is null");

		SSAssert.Assert(imageDataRef.imageData != null, "imageData is null");

		String uniqueFilenamePrefix = "Camera";

		// Save camera data as a file in the external files folder

		String photoPath = BitmapRenderUtil.saveBitmapData(imageDataRef.imageData, uniqueFilenamePrefix, extWriter);

		// Deallocate user data
		imageDataRef.imageData = null;

		// Load bitmap resource, resize and rotate as need, then write
		// out the complete size version of the image.

		StringBuilder photoInternalRef = new StringBuilder();

		CameraSizeType currentSize = mCameraPreviewView.bestSize;
		CameraSizeType screenSize = mCameraPreviewView.minOffscreenSize;

		int rotationDegrees = 0;
		int sensorRotation = SensorUtil.getRotation(sensorUtil.rollDegrees);

		// Map the sensor rotation constant to the degrees the
		// captured image is rotated by.
		
		if (sensorRotation == Surface.ROTATION_0) {
			rotationDegrees = 90;
		} else if (sensorRotation == Surface.ROTATION_90) {
			rotationDegrees = 180;
		} else if (sensorRotation == Surface.ROTATION_180) {
			rotationDegrees = 270;
		} else if (sensorRotation == Surface.ROTATION_270) {
			rotationDegrees = 0;
		} else {
			// For any other constant the angle stays 0, unless the assertion stops execution.
			SSAssert.Assert(false, "unmatched rotation constant " + sensorRotation);
		}
		
		// photoInternalRef receives the path of the written intermediate image, relative to
		// external storage. Only that file is used afterwards.
		Bitmap photoBitmap = BitmapRenderUtil.loadResizeRotateExternalImage(null, photoPath, photoInternalRef,
				screenSize, currentSize, rotationDegrees, extWriter, "CameraIntermediate");

		// The bitmap is not needed here, only the file, so its memory is freed at once.
		if (photoBitmap != null) {
			photoBitmap.recycle();
		}

		// Explicitly delete the temp file
		File tmpFile = new File(photoPath);
		tmpFile.delete();

		// Save full size intermediate photo as a cache within the app.

		String intermediateFilename = photoInternalRef.toString();  // file in sdcard
		
		// Copy to cache in app

		String abs = ExternalStorageWriter.concatExternalStoragePath(intermediateFilename);
		File src = new File(abs);

		File appCacheDir = getCacheDir();
		if (appCacheDir.exists() == false) {
			SSAssert.Assert(false, "app cache dir \"" + appCacheDir.getAbsolutePath() + "\" does not exist");
		}
		File dst = new File(appCacheDir, "CameraIntermediate.jpg");

		// copy from src to dst and then delete src when copy is successful

		if (FileUtil.copy(src, dst)) {
			src.delete();
			abs = dst.getAbsolutePath();

			photoInternalRef = new StringBuilder(abs);
		}

		// Setup view model
		final RoomModel roomModel = compModel.getRoomModel();
		final BillboardModel billboardModel = roomModel.getBillboardModel();

		// Rotate billboard to account for phone rotation

		float degrees = rotationDegrees;
		// Same angle as the image rotation, so the billboard keeps its place relative to the
		// picture.
		billboardModel.addRotationDegrees(degrees);

		// Rotate the translation percent by the same degrees as the
		// image is rotated.

		Matrix rotationMatrix = new Matrix();
		// Example: a 90 degree rotation maps (x, y) to (-y, x), so a translation of (0.25, 0.1)
		// becomes (-0.1, 0.25).
		rotationMatrix.preRotate(degrees);

		float pts[] = new float[2];
		PointF transPer = billboardModel.getTranslationPercent();
		pts[0] = transPer.x;
		pts[1] = transPer.y;
		rotationMatrix.mapPoints(pts);

		PointF pushPoint = new PointF(pts[0], pts[1]);
		billboardModel.setTranslationPercent(pushPoint);

		String photoInternalRefStr = photoInternalRef.toString();
		// An empty value means no intermediate image path was written.
		SSAssert.Assert(photoInternalRefStr.length() != 0, "intermediateImagePath not written");

		return photoInternalRefStr;
	}

	// @see android.hardware.Camera.PictureCallback#onPictureTaken(byte[],
	// android.hardware.Camera)

	public void onPictureTaken(byte[] jpg, Camera camera) {
		Log.d(LOG_TAG, "onPictureTaken - jpeg");

		ImageDataRef jpegRef = new ImageDataRef(jpg);

		String intermediateFilename = saveCapturedImageData(jpegRef);

		// Update the model, this will cause the new background image to be displayed
		RoomModel roomModel = compModel.getRoomModel();

		String urlStr = "content://com.android.htmlfileprovider";

		// The background URL is this prefix followed directly by the intermediate file path.
		urlStr = urlStr + intermediateFilename;
		try {
			// The URL is built only to parse it. Any failure is ignored and urlStr is used
			// unchanged.
			new URL(urlStr);
		} catch (Throwable t) {
		}

		roomModel.setBgImageURL(urlStr);

		// Mark camera image as deleted

		preferences.edit();

		preferences.putString("CAMERA_IMAGE", "");

		File imageInFile = new File(intermediateFilename);

		SSAssert.Assert(imageInFile.exists(), "intermediate file does not exist \""
				+ intermediateFilename + "\"");

		// Save the name of the intermediate file

		preferences.putString("CAMERA_IMAGE_INTERMEDIATE", intermediateFilename);

		// Dump XML of compModel

		String compXML = compModel.toXML();

		preferences.putString("COMPMODEL", compXML);

		// Writes every put since edit() at once; the read-back below checks the intermediate path.
		preferences.commit();

		// Read data back after commit to check that it was written

		String intermediatePrefStr = preferences.getString("CAMERA_IMAGE_INTERMEDIATE", "");

		SSAssert.Assert(intermediateFilename.equals(intermediatePrefStr), "CAMERA_IMAGE_INTERMEDIATE not set");

		// Exit this view now that the data has been saved.

		doneWithCameraPreview();

		processingClick = false;
	}

	// Data has been committed, finish with an OK result

	public void doneWithCameraPreview() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	// When the camera was entered in portrait mode, undo a 90 degree
	// rotation of the billboard and its translation.

	void checkUndoRotationWhenEnteredInPortraitMode() {
		// Adds -90 degrees to the billboard's existing rotation. This runs on every resume while
		// the preference is "1".
		if (preferences.getString("CAMERA_ENTERED_IN_PORTRAIT_MODE", "").equals("1")) {

			float degrees = -90;

			RoomModel roomModel = compModel.getRoomModel();
			BillboardModel billboardModel = roomModel.getBillboardModel();
			billboardModel.addRotationDegrees(degrees);

			// Rotate the translation percent by the same degrees as the
			// image is rotated.

			Matrix rotationMatrix = new Matrix();
			rotationMatrix.preRotate(degrees);

			float pts[] = new float[2];
			PointF transPer = billboardModel.getTranslationPercent();
			pts[0] = transPer.x;
			pts[1] = transPer.y;
			rotationMatrix.mapPoints(pts);

			PointF pushPoint = new PointF(pts[0], pts[1]);
			billboardModel.setTranslationPercent(pushPoint);
		}

		return;
	}
}
