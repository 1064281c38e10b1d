/*
 * Reports traits of the activity's default display: its orientation, taken from width versus
 * height; the closest camera aspect ratio; a small-screen check; and a low-memory check read from
 * /proc/meminfo. Orientation is computed once and cached. The other checks read the display size
 * on every call.
 */
package com.nordevex;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenUtil {

    /**
     * A value of -1 means not yet computed. Nothing in this class resets the field once it is set.
     */
    int screenOrientation = -1; // cache
	Activity mActivity;
	
	public ScreenUtil(Activity activity){
		mActivity = activity;
	}

    public int getScreenOrientation() {
    	int rv;
    	
    	if( screenOrientation != -1 ) rv = screenOrientation;
    	else{
	        Display getOrient = mActivity.getWindow().getWindowManager().getDefaultDisplay();
	        int deviceWidth = getOrient.getWidth();
	        int deviceHeight = getOrient.getHeight();
	        Log.d("SIZE","screen dimensions w x h "+deviceWidth+" x "+deviceHeight);
	
	        // A square display counts as portrait; for example, 480 x 480 gives
	        // ORIENTATION_PORTRAIT.
	        if (deviceWidth <= deviceHeight){
	            screenOrientation = Configuration.ORIENTATION_PORTRAIT;
	        } else {
	            screenOrientation = Configuration.ORIENTATION_LANDSCAPE;
	        }
	        rv = screenOrientation;
    	}
    	return rv;
    }

    CameraAspectRatioEnum getScreenAspectRatioEnum() {
        Display getOrient = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        int deviceWidth = getOrient.getWidth();
        int deviceHeight = getOrient.getHeight();

        float deviceDisplayWidth = deviceWidth;
        float deviceDisplayHeight = deviceHeight;
        float deviceDisplayAspectRatio; 
        // The ratio divides by the side chosen from the cached orientation. For example, a
        // landscape 800 x 480 display gives 800/480 ≈ 1.667.
        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){
        	deviceDisplayAspectRatio = deviceDisplayWidth/deviceDisplayHeight;
        }else{
        	deviceDisplayAspectRatio = deviceDisplayHeight/deviceDisplayWidth;
        }

        return CameraAspectSupportedSizes.getClosestCameraAspectRatio(deviceDisplayAspectRatio);
        
    }
    
    /**
     * The ratio is width over height as given, so swapping the arguments gives the reciprocal.
     * Float division by a zero height yields Infinity, or NaN when both are zero.
     */
    CameraAspectRatioEnum getClosestAspectRatioEnum(int widthPixels, int heightPixels) {
        float deviceDisplayWidth = widthPixels;
        float deviceDisplayHeight = heightPixels;
        float deviceDisplayAspectRatio = deviceDisplayWidth/deviceDisplayHeight;

        return CameraAspectSupportedSizes.getClosestCameraAspectRatio(deviceDisplayAspectRatio);
    }

	// This returns true for screens of at most 480 pixels in each dimension.
    boolean isMediumDevice(){
       	Display getOrient = mActivity.getWindow().getWindowManager().getDefaultDisplay();
        int deviceWidth = getOrient.getWidth();
        int deviceHeight = getOrient.getHeight();

		// Both sides must be at most 480, so a 480 x 800 display returns false.
		boolean isMediumDevice = ((deviceWidth <= 480) && (deviceHeight <= 480));
		return isMediumDevice;
    }
    
	// This returns true when MemTotal in /proc/meminfo is below 100000 kB.
    boolean isLowMemoryDevice(){
    	int mem = getMemTotalInfo();

		boolean lowMemory = (mem < 100000);

		return lowMemory;
    }

    /**
     * Matches the first run of digits that has at least one non-digit on each side. For "MemTotal:
     * 501628 kB", group 1 is 501628.
     */
    static Pattern numberPattern = Pattern.compile("[^0-9]+([0-9]+)[^0-9]+");

    private int getMemTotalInfo(){
    	// This default is kept when the process fails or no number is found. Since 999999 is above
    	// the 100000 threshold, isLowMemoryDevice then returns false.
    	int memTotal = 999999;
    	
    	try{
	        String[] args = {"cat", "/proc/meminfo"};
	        ProcessBuilder cmd = new ProcessBuilder(args);
	        Process process = cmd.start();
	        InputStream in = process.getInputStream();
	        byte[] re = new byte[1024];
	        // Each read fills up to 1024 bytes, and the whole buffer is turned into a string. The
	        // loop stops at the first chunk containing MemTotal in which the pattern finds a
	        // number.
	        while(in.read(re) != -1){
	        		String nextLine = new String(re);
	            if( nextLine.indexOf("MemTotal") > -1 ){
	            	// parsing: MemTotal:         501628 kB
	            	Matcher matcher = numberPattern.matcher(nextLine);
	            	// find scans the whole chunk, so the first matching digit run anywhere in it
	            	// is taken.
	            	if( matcher.find() ){
	            		String someNumberStr = matcher.group(1);
	            		memTotal = Integer.parseInt(someNumberStr);
	            		break;
	            	}
	            }
	        }
	        
	        in.close();
    	}catch(IOException ex){
    		
    	}
        return memTotal;
    }
    
}
