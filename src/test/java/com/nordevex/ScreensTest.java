/*
 * Checks three developer screens by inspecting their view trees and fields directly. The room view
 * and camera preview tests put the activity through pause, stop, restart, start and resume and
 * compare child counts, which catches views stacked again on each return. NoDisplayCamera, enabled
 * by @Config for one test only, makes Camera.setPreviewDisplay throw so the preview's failure path
 * runs.
 */
package com.nordevex;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.test.AndroidTestCase;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The developer screens that SnapShopShowroom offers: room view, camera preview and sensors.
 */
public class ScreensTest extends AndroidTestCase {

	public void testRoomViewStacksChairAndOverlayOverTheImage() {
		ActivityController<RoomViewActivity> controller = Robolectric.buildActivity(RoomViewActivity.class).setup();
		RoomViewActivity activity = controller.get();
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.roomviewimage).getParent();
		// A FrameLayout draws later children on top, so this order puts the chair over the picture
		// and the overlay over both.
		assertEquals(3, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof ImageView);
		assertTrue(frame.getChildAt(1) instanceof RoomViewChairView);
		assertTrue(frame.getChildAt(2) instanceof LinearLayout);
		// the room picture shows, and only the OK/Cancel bar at the bottom is veiled
		assertNotNull(((ImageView) frame.getChildAt(0)).getDrawable());
		View overlay = frame.getChildAt(2);
		View bar = (View) overlay.findViewById(R.id.okbutton).getParent();
		assertNull(overlay.getBackground());
		// Together with the next check this keeps the bar under half the frame's height and flush
		// with its bottom edge.
		assertTrue(bar.getHeight() < frame.getHeight() / 2);
		assertEquals(frame.getHeight(), overlay.getTop() + bar.getBottom());
		// coming back to the screen stacks nothing more
		controller.pause().stop().restart().start().resume();
		assertEquals(3, frame.getChildCount());
	}

	/** A camera whose preview display can't be set, as when the surface is already gone. */
	@Implements(Camera.class)
	public static class NoDisplayCamera extends ShadowCamera {
		@Implementation
		@Override
		protected void setPreviewDisplay(SurfaceHolder holder) {
			// Camera.setPreviewDisplay declares IOException, but this override declares none, so
			// throwUnchecked gets the checked exception past the compiler.
			ScreensTest.<RuntimeException>throwUnchecked(new IOException("no display"));
		}
	}

	@SuppressWarnings("unchecked")
	static <E extends Throwable> void throwUnchecked(Throwable e) throws E {
		// The cast to E is erased at runtime, so the original Throwable is thrown unchanged;
		// calling with E as RuntimeException means callers need no throws clause.
		throw (E) e;
	}

	@Config(shadows = NoDisplayCamera.class)
	public void testCameraPreviewHasTheOverlay() {
		ActivityController<CameraPreviewActivity> controller = Robolectric.buildActivity(CameraPreviewActivity.class).setup();
		CameraPreviewView preview = (CameraPreviewView) controller.get().findViewById(R.id.camerapreviewview);
		FrameLayout frame = (FrameLayout) preview.getParent();
		assertNotNull(frame.findViewById(R.id.cancelbutton));
		int children = frame.getChildCount();
		controller.pause().stop().restart().start().resume();
		assertEquals(children, frame.getChildCount());

		// the camera closes when its preview display can't be set, and the surface's size is then let be
		preview.surfaceCreated(preview.getHolder());
		preview.surfaceChanged(preview.getHolder(), 0, 640, 480);
		// A null mCamera and false mPreviewRunning show the failed camera was dropped and
		// surfaceChanged started no preview on it.
		assertNull(preview.mCamera);
		assertFalse(preview.mPreviewRunning);
	}

	public void testSensorEventsChangeTheShownAngles() {
		SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(manager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Sensors must be on the shadow manager before setup, so the activity finds them when it
		// starts.
		shadow.addSensor(accelerometer);
		shadow.addSensor(magnetometer);
		SensorActivity activity = Robolectric.buildActivity(SensorActivity.class).setup().get();
		TextView text = (TextView) activity.findViewById(R.id.textdisplayview);

		// upright in portrait, facing north
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0, 20, -40}).build());
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.81f, 0}).build());
		// Passing the text as the message shows the whole display when the check fails.
		assertTrue(text.getText().toString(), text.getText().toString().contains("roll  deg:+  0.00\nrotation:ROTATION_0"));

		// turned onto its side
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.81f, 0, 0}).build());
		// Gravity along x reads as roll -90; values print as a sign, whole degrees padded to three
		// places and two decimals, as in +  0.00, - 90.00 and + 45.00.
		assertTrue(text.getText().toString(), text.getText().toString().contains("roll  deg:- 90.00"));
		// a fraction that rounds up carries into the whole degrees
		assertEquals("+ 45.00", activity.formatSensorValue(44.996f));
	}
}
