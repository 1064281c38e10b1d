/*
 * Shows live device orientation in a text view. onCreate binds the text view and its FrameLayout
 * parent, onStart gets the SensorManager, onResume subscribes to accelerometer and magnetic-field
 * updates, and onPause unsubscribes. Each event keeps a copy of its sensor's latest reading and
 * logs it. Once both readings exist, they are combined into azimuth, pitch and roll in degrees,
 * plus a quarter-turn rotation bucket from SensorUtil.getRotation, and written to the text view.
 * onStart must run before onResume and onPause, because both use mSensorManager.
 */
package com.nordevex;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SensorActivity extends Activity implements SensorEventListener {
	
	SensorManager mSensorManager;
	TextView textView;
	FrameLayout mMainView;
	
    final int matrix_size = 16;
    /**
     * Scratch buffers reused on every event. The 16-element rotation matrices hold 4x4 results,
     * and values receives the three orientation angles in radians.
     */
    float[] rotationMatrix = new float[matrix_size];
    float[] remappedRotationMatrix = new float[matrix_size];
    float[] inclinationMatrix = new float[matrix_size];
    float[] values = new float[3];
    /**
     * The latest reading of each sensor. Each stays null until its first event, so nothing is
     * shown until both sensors have reported.
     */
    float [] mags = null;
    float [] accels = null;
    
	// upon creating the activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show the textView widget
		setContentView(R.layout.textdisplay);
		
		// Fails fast with a RuntimeException if the layout lacks the expected view or its parent
		// is not a FrameLayout.
		textView = (TextView)findViewById(R.id.textdisplayview);
		if (textView == null) {
			throw new RuntimeException("textview view is null");
		}
		
		ViewParent parent = textView.getParent();
		if (parent == null) {
			throw new RuntimeException("main view parent is null");
		}
		if (!(parent instanceof FrameLayout)) {
			throw new RuntimeException("main view parent is not a FrameLayout");
		}
		mMainView = (FrameLayout)parent;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Fetched here rather than in onResume, so onResume and onPause can rely on it being set.
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onPause() {
		// Removes this listener from both sensors at once, which stops updates while the activity
		// is not in the foreground.
		mSensorManager.unregisterListener(this);
		super.onPause();
	}

	// register for accelerometer and magnetic field updates
	@Override
	protected void onResume() {
		super.onResume();

		// SENSOR_DELAY_UI is a rate suited to on-screen updates and is shared by both sensors.
		int sampleRate = SensorManager.SENSOR_DELAY_UI;
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				sampleRate);
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				sampleRate);
	}

	/**
	 * Sets RESULT_OK before finish() so the result reaches the caller.
	 */
	public void doneWithActivity() {
		// return a result code indicating the thing has completed
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	/*
	 Pads the sign, integer part and two decimals so the
	 printed values all line up.
	*/
	String formatSensorValue(float fval) {
		String s;
		
		char sign;
		if (fval < 0) {
			sign = '-';
			fval = -fval;
		} else {
			sign = '+';
		}
		
		// Example: -3.456 gives sign '-', integer part 3 and fraction 0.456, which prints as "-
		// 3.46".
		// Rounded to hundredths first, so a fraction that rounds up carries into the integer part.
		fval = Math.round(fval * 100) / 100f;
		// After rounding, 3.456 becomes 3.46, which splits into an integer part of 3 and a
		// fraction of about 0.46.
		float ipart = (float) Math.floor(fval);
		float dpart = fval - ipart;
		
		// %3d pads the integer part to width three, so values up to 180 degrees stay aligned.
		// Wider values push the columns right.
		String iStr = String.format("%3d", (int)ipart);
		String dStr = String.format("%.2f", dpart);
		// Removes the leading "0" of a string such as "0.46", leaving ".46" to follow the integer
		// part.
		dStr = dStr.substring(1);
		
		s = String.format("%c%s%s", sign, iStr, dStr);
		
		return s;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor s = event.sensor;
		
		switch	(s.getType()) {
	      case Sensor.TYPE_ACCELEROMETER: {
	    	  // The array is copied because the framework may reuse the event object after this
	    	  // callback returns.
	    	  accels = event.values.clone();
	    	
	    	  String v1 = formatSensorValue(event.values[0]);
	    	  String v2 = formatSensorValue(event.values[1]);
	    	  String v3 = formatSensorValue(event.values[2]);
	    	  
	    	  String formatStr = String.format("%s %s %s", v1, v2, v3);
	    	  Log.d("ACCELEROMETER", formatStr);
	      } break;
	      
	      case Sensor.TYPE_MAGNETIC_FIELD: {
	    	  mags = event.values.clone();
	    	  
	    	  String v1 = formatSensorValue(event.values[0]);
	    	  String v2 = formatSensorValue(event.values[1]);
	    	  String v3 = formatSensorValue(event.values[2]);
	    	  
	    	  String formatStr = String.format("%s %s %s", v1, v2, v3);
	    	  Log.d("MAGNETIC_FIELD", formatStr);
	      } break;
	      
		}
		
		// Each new event from one sensor is combined with the most recent reading of the other.
		if (mags != null && accels != null) {
			StringBuilder sb = new StringBuilder();
			
		    // getRotationMatrix returns false when it cannot derive a matrix, for example when
		    // gravity is near zero. In that case the text keeps its previous content.
		    boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accels, mags);
		    if (success) {
		    	// Maps device X to world X and device Z to world Y, so the angles are measured as
		    	// if the screen stood upright.
		    	success = SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedRotationMatrix);        
		    	if (success) {
		    		SensorManager.getOrientation(remappedRotationMatrix, values);
		    		
		    		// values[0] : Rotation around -z axis
		    		// values[1] : Rotation around -x axis
		    		// values[2] : Rotation around y axis
		    		
		    		float azimutRad = values[0];
		    		float pitchRad = values[1];
		    		float rollRad = values[2];
		    		
		    		float azimutDegrees = RoomViewController.radToDegrees(azimutRad);
		    		float pitchDegrees = RoomViewController.radToDegrees(pitchRad);
		    		float rollDegrees = RoomViewController.radToDegrees(rollRad);
		    		
		    		sb.append("azi   deg:" + formatSensorValue(azimutDegrees) + "\n");
		    		sb.append("pitch deg:" + formatSensorValue(pitchDegrees) + "\n");
		    		sb.append("roll  deg:" + formatSensorValue(rollDegrees) + "\n");
		    		
					// Buckets the roll into a quarter turn. For example, a roll of 60 degrees
					// gives ROTATION_90.
					int orientation = SensorUtil.getRotation(rollDegrees);
					
					// Stays empty when getRotation returns -1 for a roll outside its ranges.
					String orientationStr = "";
					if (orientation == Surface.ROTATION_0) {
						orientationStr = "ROTATION_0";
					} else if (orientation == Surface.ROTATION_90) {				
						orientationStr = "ROTATION_90";
					} else if (orientation == Surface.ROTATION_180) {
						orientationStr = "ROTATION_180";
					} else if (orientation == Surface.ROTATION_270) {	
						orientationStr = "ROTATION_270";
					}
		    		sb.append("rotation:" + orientationStr + "\n");
		    		
		    		// Let user know what it did
		    		textView.setText(sb.toString());
		    	}
		    }		
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

}
