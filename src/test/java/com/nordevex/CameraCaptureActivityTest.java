package com.nordevex;

import android.test.ActivityInstrumentationTestCase2;

import java.io.InputStream;

/**
 * Instrumentation test for CameraCaptureActivity.
 */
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
		byte[] asBytes = FileUtil.readBinaryStream(ins);
		return asBytes;
	}

}
