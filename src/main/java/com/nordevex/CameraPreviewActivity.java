package com.nordevex;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

// This activity displays data read from a camera. A yes/no overlay
// view is added over the top of the camera preview view.

public class CameraPreviewActivity extends Activity {

	private CameraPreviewView mCameraPreviewView;
	
	private FrameLayout mainView;

	private LinearLayout overlayView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.camerapreview);
		
		// find preview view
		
		mCameraPreviewView = (CameraPreviewView) findViewById(R.id.camerapreviewview);
		// The layout must contain camerapreviewview with a FrameLayout parent; otherwise creation
		// fails at once.
		if (mCameraPreviewView == null) {
			throw new RuntimeException("camera preview view is null");
		}
		
		// parent of preview view where mask is added
		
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
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (mCameraPreviewView == null) {
			throw new RuntimeException("mCameraPreviewView is null");
		}
		
		// The overlay is added on the first start and stays for later starts.
		if (overlayView != null) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflate yes/no overlay layout file as a view tree

		overlayView = (LinearLayout) inflater.inflate(R.layout.yesnooverlay, null);

		// Added after the preview so the overlay draws on top of it.
		mainView.addView(overlayView);
	}
	
	/**
	 * Returns RESULT_OK to the caller and closes the activity.
	 */
	public void doneWithCameraPreview() {
		setResult(Activity.RESULT_OK);
		finish();
	}
}
