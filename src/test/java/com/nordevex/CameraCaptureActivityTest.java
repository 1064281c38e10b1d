/*
 * Tests that the camera capture activity, run under Robolectric with a camera shadow, saves the
 * shutter's picture as a JPEG in the cache directory, records its path in shared preferences and
 * finishes with RESULT_OK. Each test first calls startPreview, which mounts external storage,
 * creates the preview surface and idles the main looper. savedIntermediate then reads the recorded
 * path back.
 */
package com.nordevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.test.ActivityInstrumentationTestCase2;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import camerastandin.SolidColorCamera;

import static org.robolectric.Shadows.shadowOf;

/**
 * Instrumentation test for CameraCaptureActivity.
 */
@Config(shadows = SolidColorCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraCaptureActivityTest extends ActivityInstrumentationTestCase2<CameraCaptureActivity> {
	static final String LOG_TAG = "CameraCaptureActivityTest";

	private CameraCaptureActivity mActivity;

	public CameraCaptureActivityTest() {
		super("com.nordevex", CameraCaptureActivity.class);
	}

	@Override
	public void setUp() throws Exception {
		super.setUp();
		
		// getActivity() launches the activity the first time it is called.
		mActivity = getActivity();
	}
	
	@Override
	public void tearDown() throws Exception {
		super.tearDown();
	}
	
	private byte[] readBinaryFile(InputStream ins) {
		return FileUtil.readBinaryStream(ins);
	}

	// Storage mounted, as the device announces it, and the preview surface created.
	CameraPreviewView startPreview() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// The broadcast announces the mount the same way a device would, so the activity sees
		// storage as available rather than only through the shadow's state.
		mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
		CameraPreviewView preview = mActivity.mCameraPreviewView;
		preview.surfaceCreated(preview.getHolder());
		// Format 0 is passed, with the preview's own size as the surface width and height.
		preview.surfaceChanged(preview.getHolder(), 0, preview.getPreviewSize().width, preview.getPreviewSize().height);
		// Runs whatever the surface callbacks and the broadcast posted to the main looper, so the
		// preview is ready before a test acts on it.
		shadowOf(Looper.getMainLooper()).idle();
		return preview;
	}

	File savedIntermediate() {
		SharedPreferences preferences = mActivity.getSharedPreferences("SnapShopSharedPrefs", Context.MODE_PRIVATE);
		// The empty default yields File(""), which fails the path equality checks when nothing was
		// saved.
		return new File(preferences.getString("CAMERA_IMAGE_INTERMEDIATE", ""));
	}

	public void testShutterReturnsThePictureAsThePlannersBackground() throws Exception {
		startPreview();
		mActivity.findViewById(R.id.camerashutterbutton).performClick();
		assertTrue(mActivity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
		File intermediate = savedIntermediate();
		assertEquals(new File(mActivity.getCacheDir(), "CameraIntermediate.jpg"), intermediate);
		byte[] picture = readBinaryFile(new FileInputStream(intermediate));
		// Decoding the bytes proves the file holds a readable image, not just some data.
		assertNotNull(BitmapFactory.decodeByteArray(picture, 0, picture.length));

		// the planner shows it, with the product turned by the 90 degrees of an upright device
		EditModeActivity planner = Robolectric.buildActivity(EditModeActivity.class).setup().get();
		Bitmap background = planner.mCompView.getRoomView().getBgImageBitmap();
		// Height greater than width shows a portrait picture.
		assertTrue(background.getHeight() > background.getWidth());
		assertEquals(90f, planner.compModel.getRoomModel().getBillboardModel().getRotationDegrees());
	}

	public void testPictureArrivingAfterAPauseIsStillSaved() {
		CameraPreviewView preview = startPreview();
		// Pausing before the picture arrives checks that the result is still written and the
		// activity still finishes.
		getInstrumentation().callActivityOnPause(mActivity);
		preview.takePicture(mActivity);
		assertTrue(mActivity.isFinishing());
		assertEquals(new File(mActivity.getCacheDir(), "CameraIntermediate.jpg"), savedIntermediate());
	}
}
