package com.nordevex;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This subclass of SurfaceView is responsible for managing the
 * interaction with the hardware Camera instance and related preview
 * objects in the form of a surface. It can be instantiated via
 * XML data.
 */

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

	// current camera in use, only one at a time
	Camera mCamera;

	SurfaceHolder mHolder;

	// confirm camera.startPreview() has been called and not
	// yet paired with a stopPreview() call.
	boolean mPreviewRunning;

	float deviceDisplayAspectRatio;
	CameraAspectRatioEnum deviceDisplayAspect;

	// Best picture size selected from the list of supported
	// picture sizes, so that mCamera.takePicture will take
	// a picture at this size.

	CameraSizeType bestSize;

	// System wide minimum size used when selecting the
	// best picture size.

	CameraSizeType minOffscreenSize;

	// Preview size, the biggest supported preview size with
	// the display aspect ratio that fits the display.

	CameraSizeType previewSize;

	// This is the current size of the surface that the
	// preview is rendered into.

	CameraSizeType surfaceSize;

	// Default constructor
	public CameraPreviewView(Context context) {
		// Only the XML constructor registers the surface callbacks and computes sizes. With this
		// one, mHolder, bestSize and deviceDisplayAspect stay unset.
		super(context);

	}

	// Constructor that is called to inflate a SurfaceView from XML.
	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHolder = getHolder();
		mHolder.addCallback(this);
		// Required for camera preview surfaces on platform versions before 3.0; later versions set
		// it automatically.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Starts as the display size and is replaced in surfaceCreated when a suitable picture
		// size is found.
		bestSize = getDeviceSize();

		minOffscreenSize = null;

		float width = bestSize.width;
		float height = bestSize.height;
		// Example: an 800x480 display gives about 1.67, which is then matched to the nearest known
		// aspect.
		deviceDisplayAspectRatio = width / height;

		deviceDisplayAspect = CameraAspectSupportedSizes.getClosestCameraAspectRatio(deviceDisplayAspectRatio);

		return;
	}

	// Measure the view as the preview size.

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		CameraSizeType ps = getPreviewSize();

		// Ignores the measure specs and always takes the preview size, so the surface matches a
		// supported preview aspect.
		setMeasuredDimension(ps.width, ps.height);

		return;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The camera may already be open, because getPreviewSize runs during measure.
		if (mCamera == null) {
			// turn camera on and create a camera object
			mCamera = Camera.open();
		}

		// Retrieve parameters of camera instance

		CameraSizeType filteredBestSize = getBestCameraSize();

		if (filteredBestSize != null) {

			bestSize = filteredBestSize;

			Camera.Parameters parameters = mCamera.getParameters();

			parameters.setPictureSize(bestSize.width, bestSize.height);

			try {
				mCamera.setParameters(parameters);
			} catch (RuntimeException re) {
				re.printStackTrace();

				throw re;
			}
		}

		// Force layout to request resize when the aspect ratio is
		// not the same as the device aspect ratio
		
		float bestDevRatio = (float) bestSize.width / bestSize.height;
		CameraAspectRatioEnum bestDevAspect = CameraAspectSupportedSizes.getClosestCameraAspectRatio(bestDevRatio);

		if (bestDevAspect != this.deviceDisplayAspect) {
			requestLayout();
		}
		
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException exception) {
			mCamera.release();
			mCamera = null;
		}

		// The preview starts in surfaceChanged, once the surface size is known.
		mPreviewRunning = false;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPreviewRunning) {
			stopPreview();
			mPreviewRunning = false;
		}
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

		// The preview must be stopped before its size is changed.
		if (mPreviewRunning) {
			stopPreview();
		}

		surfaceSize = new CameraSizeType(w, h);
		
		// surfaceCreated releases the camera when the preview display can't be set.
		if (mCamera == null) {
			return;
		}

		// Config camera preview size here

		Camera.Parameters parameters = mCamera.getParameters();

		// Because onMeasure sizes the view to a supported preview size, w and h normally come from
		// that list.
		parameters.setPreviewSize(w, h);
		
		try {
			mCamera.setParameters(parameters);
		} catch (RuntimeException re) {
			re.printStackTrace();

			throw re;
		}
		startPreview();
		return;
	}

	void takePicture(Camera.PictureCallback pictureCallback) {
		// Does nothing unless the preview is running.
		if (mPreviewRunning) {
	        // ShutterCallback, PictureCallback raw, PictureCallback postview, PictureCallback jpg
			mCamera.takePicture(null, null, null, pictureCallback);
		}
	}

	/* The startPreview method tells the camera hardware
	 * to display captured data to the screen.
	 */
	
	public void startPreview() {
		if (mCamera != null) {
			mCamera.startPreview();
			mPreviewRunning = true;
		}
	}

	/**
	 * Leaves mPreviewRunning unchanged. surfaceDestroyed clears it, and startPreview sets it
	 * again.
	 */
	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
		// don't release or set mCamera to null here since we may start
		// the preview again.
	}

	/* Search the set of available picture sizes reported by Camera
	 * and return the best matching size. Filter based on the
	 * aspect ratio of the screen so that the onscreen image will
	 * better match after cropping to be the same on screen aspect ratio.
	 */

	public CameraSizeType getBestCameraSize() {
		Camera.Parameters parameters = mCamera.getParameters();

		List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

		List<CameraSizeType> cameraSizes = new ArrayList<CameraSizeType>();

		for (Camera.Size sz : pictureSizes) {
			CameraSizeType csz = new CameraSizeType(sz.width, sz.height);
			cameraSizes.add(csz);
		}

		CameraAspectRatioEnum aspect = this.deviceDisplayAspect;
		
		// Displays with an unrecognised aspect fall back to 4:3.
		if (aspect == CameraAspectRatioEnum.ASPECT_OTHER) {
			// hard coded default aspect ratio
			aspect = CameraAspectRatioEnum.ASPECT_4_3;
		}
		
		CameraSizeType minSize = getSystemMinSize(); // this is the "min" onscreen display res
		
		CameraSizeType bestSize = CameraAspectSupportedSizes.filterBestCameraSize(aspect, cameraSizes, minSize);
		
		// Save off min size
		
		this.minOffscreenSize = minSize;
		
		return bestSize;
	}
	
	/**
	 * Determine size of the Display device in pixels.
	 * 
	 * @return new CameraSizeType that contains display size info
	 */
	
	public CameraSizeType getDeviceSize() {

		Activity actv = (Activity) this.getContext();
		Window win = actv.getWindow();
		WindowManager winMgr = win.getWindowManager();
		Display dpy = winMgr.getDefaultDisplay();

		int width = dpy.getWidth();
		int height = dpy.getHeight();

		CameraSizeType deviceSize = new CameraSizeType(width, height);
		
		return deviceSize;
	}
	
	static CameraSizeType getSystemMinSize() {
		
		// Hard coded system wide minimum size
		
		CameraSizeType minSize = new CameraSizeType(1280, 960);
		
		return minSize;
	}	

	/**
	 * Computed once and cached. It opens the camera if needed, since onMeasure can run before
	 * surfaceCreated.
	 */
	public CameraSizeType getPreviewSize() {
		if (this.previewSize == null) {

			if (this.mCamera == null) {
				// turn camera on and create a camera object
				this.mCamera = Camera.open();
			}

			Camera.Parameters parameters = this.mCamera.getParameters();

			List<Camera.Size> supportedPreviews = parameters.getSupportedPreviewSizes();
			List<CameraSizeType> cameraSizes = new ArrayList<CameraSizeType>();

			CameraAspectRatioEnum aspect = this.deviceDisplayAspect;
			
			if (aspect == CameraAspectRatioEnum.ASPECT_OTHER) {
				// hard coded default aspect ratio
				aspect = CameraAspectRatioEnum.ASPECT_4_3;
			}
			
			// keep only sizes with the display aspect ratio
			
			for (Camera.Size sz : supportedPreviews) {
				CameraSizeType csz = new CameraSizeType(sz.width, sz.height);
				
				float width = csz.width;
				float height = csz.height;
				
				float thisAspectRatio = width / height;
				CameraAspectRatioEnum thisAspect = CameraAspectSupportedSizes.getClosestCameraAspectRatio(thisAspectRatio);
				
				if (thisAspect == aspect) {
					// matching aspect ratio
					cameraSizes.add(csz);
				}
			}
			
			// Iterate over remaining sizes and select biggest that is
			// not larger than the device size
			
			CameraSizeType deviceSize = this.getDeviceSize();

			CameraSizeType bestSize = null;
			
			for (CameraSizeType csz : cameraSizes) {
				// camera size less then or equal to device size
				if ((csz.width <= deviceSize.width) && (csz.height <= deviceSize.height)) {
					do {
						if (bestSize == null) {
							bestSize = csz;
							break;
						}
						
						// bigger than previous "best" size. check both width and height dimensions
						if ((csz.width >= bestSize.width) && (csz.height >= bestSize.height)) {
							bestSize = csz;
							break;
						}
					} while (false);
				}
			}
			
			// When no matching preview size fits, the display size itself is used.
			if (bestSize == null) {
				bestSize = deviceSize;
			}
			
			this.previewSize = bestSize;
			
			return this.previewSize;
		} else {
			return this.previewSize;
		}
	}
		
}
