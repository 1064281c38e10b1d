/*
 * Tracks device orientation for other classes. registerListener gets the SensorManager from the
 * given Context on its first call and subscribes to the accelerometer and magnetic field. Each
 * event stores a copy of its reading, and once both exist, the azimuth, pitch and roll fields are
 * recomputed in degrees. unregisterListener relies on registerListener having run first. The
 * static getRotation buckets a roll angle into a Surface rotation constant.
 */
package com.nordevex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

public class SensorUtil implements SensorEventListener {
	
	SensorManager mSensorManager;
	
    private final int matrix_size = 16;
    private float[] rotationMatrix = new float[matrix_size];
    private float[] remappedRotationMatrix = new float[matrix_size];
    private float[] inclinationMatrix = new float[matrix_size];
    private float[] values = new float[3];
    private float [] mags = null;
    private float [] accels = null;
    
	/**
	 * These fields are read by other code and stay 0 until the first successful computation.
	 */
	float azimutDegrees;
	float pitchDegrees;
	float rollDegrees;
	
	public SensorUtil() {
		
	}
	
	// Registers a listener for the two sensors we need to figure out where is down
	public void registerListener(Context ctxt) {
	
		// The manager is kept, so repeated registrations reuse it.
		if (mSensorManager == null) {
			mSensorManager = (SensorManager)ctxt.getSystemService(Context.SENSOR_SERVICE);
		}
		
		int sampleRate = SensorManager.SENSOR_DELAY_UI;
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				sampleRate);
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				sampleRate);		
	}
	
	public void unregisterListener() {
		mSensorManager.unregisterListener(this);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor s = event.sensor;
		
		switch	(s.getType()) {
	      case Sensor.TYPE_ACCELEROMETER: {
	    	  // The array is copied because the framework may reuse the event object after this
	    	  // callback returns.
	    	  accels = event.values.clone();
	      } break;
	      
	      case Sensor.TYPE_MAGNETIC_FIELD: {
	    	  mags = event.values.clone();
	      } break;
		}
		
		if (mags != null && accels != null) {
		    // A false result from this step or from the remap leaves the previous angles in place.
		    boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accels, mags);
		    if (success) {
		    	success = SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedRotationMatrix);        
		    	if (success) {
		    		SensorManager.getOrientation(remappedRotationMatrix, values);
		    		
		    		// values[0] : Rotation around -z axis
		    		// values[1] : Rotation around -x axis
		    		// values[2] : Rotation around y axis
		    		
		    		float azimutRad = values[0];
		    		float pitchRad = values[1];
		    		float rollRad = values[2];
		    		
		    		// Save values
		    		azimutDegrees = RoomViewController.radToDegrees(azimutRad);
		    		pitchDegrees = RoomViewController.radToDegrees(pitchRad);
		    		rollDegrees = RoomViewController.radToDegrees(rollRad);
		    	} // remapCoordinateSystem()
		    } // getRotationMatrix()	
		} // mags != null
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * Ranges are half-open at 45 and -45: -45 gives ROTATION_0, 45 gives ROTATION_90, and -90
	 * gives ROTATION_270. Both 135 and -135 give ROTATION_180. Any value outside -180..180, or
	 * NaN, reaches the last branch and returns -1.
	 */
	public static int getRotation(float rollDegrees) {
		int rotation = 0;
		
		if (rollDegrees >= -45.0f && rollDegrees < 45.0f) {
			rotation = Surface.ROTATION_0;
		} else if (rollDegrees >= 45.0f && rollDegrees < 135.0f) {
			rotation = Surface.ROTATION_90;
		} else if ((rollDegrees >= 135.0f && rollDegrees <= 180.0f) || (rollDegrees <= -135.0f && rollDegrees >= -180.0f)) {
			rotation = Surface.ROTATION_180;
		} else if (rollDegrees >= -135.0f && rollDegrees < -45.0f) {
			rotation = Surface.ROTATION_270;
		} else {
			SSAssert.Assert(false, "invalid rollDegrees " + rollDegrees);
			rotation = -1;
		}
		
		return rotation;
	}
	
}
