package com.nordevex;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of camera sizes whose width/height ratios lie within 0.1 of aspectRatio.
 */
class CameraAspectSupportedSizes {
	CameraAspectRatioEnum aspectRatioEnum;
	float aspectRatio;
	List<CameraSizeType> supportedSizes;
	
	CameraAspectSupportedSizes(
			CameraAspectRatioEnum inAspectRatioEnum,
			float inAspectRatio,
			List<CameraSizeType> inSupportedSizes) {
		aspectRatioEnum = inAspectRatioEnum;
		aspectRatio = inAspectRatio;
		supportedSizes = inSupportedSizes;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[ "+aspectRatioEnum.toString()+" ");
		for (CameraSizeType cst : supportedSizes) {
			sb.append(cst.toString());
			sb.append(", ");
		}
		sb.append("] ");
		return sb.toString();
	}	
	
	/**
	 * Returns null for null or empty input. A group's ratio is that of the first size that created
	 * it. A size within 0.1 of several groups is added to each of them.
	 */
	static List<CameraAspectSupportedSizes> filterSupportedSizes(List<CameraSizeType> inSupportedSizes) {
	    	List<CameraAspectSupportedSizes> results = null;
	    	
	    	if (inSupportedSizes != null && inSupportedSizes.size() != 0) {
	    		results = new ArrayList<CameraAspectSupportedSizes>();
	    		
		    	//loop thru entire camera supported sizes list, filtering the list by matching aspect ratio
		    	for (CameraSizeType cst : inSupportedSizes) {
					float thisAspect = (float)cst.width / (float)cst.height;
	
					//run thru all candidates, see if it fits in, use the epsilon as an 'aspect match' filter
					boolean addedToExistingList = false;
					for (CameraAspectSupportedSizes candidate : results) {
						float candidateAspect = candidate.aspectRatio;
				        if (Math.abs(thisAspect - candidateAspect) < 0.1f) {
				        	candidate.supportedSizes.add(cst);
				        	addedToExistingList = true;
				        }
					}
					if (!addedToExistingList) {
						List<CameraSizeType> newSupportedSizesList = new ArrayList<CameraSizeType>();
						newSupportedSizesList.add(cst);
						CameraAspectRatioEnum aspectRatioEnum = CameraAspectSupportedSizes.getClosestCameraAspectRatio(thisAspect);
						CameraAspectSupportedSizes newSupportedObj = new CameraAspectSupportedSizes(aspectRatioEnum, thisAspect, newSupportedSizesList);
						results.add(newSupportedObj);
					}
		    	}	// end of for (cst)
	    	}	
	    	
	    	return results;
	    }
	    
	    static CameraAspectRatioEnum getClosestCameraAspectRatio(float aspectRatio) {
	    	CameraAspectRatioEnum aspectRatioEnum = CameraAspectRatioEnum.ASPECT_OTHER;
	    	
	    	// 4:3 (1.333) and 16:9 (1.778) are 0.44 apart, so at most one of the two checks can
	    	// match.
	    	float thisAspect43Delta = Math.abs(aspectRatio - (4f/3f));
	    	float thisAspect169Delta = Math.abs(aspectRatio - (16f/9f));
	    	if (thisAspect43Delta < 0.1f) {
	    		aspectRatioEnum = CameraAspectRatioEnum.ASPECT_4_3;
	    	}
	    	else if (thisAspect169Delta < 0.1f) {
	    		aspectRatioEnum = CameraAspectRatioEnum.ASPECT_16_9;
	    	}
	    	
	    	return aspectRatioEnum;
	    }
	    
	    /**
	     * Changes minSize.height in the caller's object when the chosen ratio is not 4:3. Returns
	     * null when no size has the ratio or 4:3, or none reaches minSize. When the list has several
	     * matching groups, the last one wins.
	     */
	    static CameraSizeType filterBestCameraSize(CameraAspectRatioEnum aspectEnum, List<CameraSizeType> inSupportedSizes, CameraSizeType minSize) {
	    	SSAssert.Assert(minSize != null, "minSize is null");
	    	
	    	List<CameraAspectSupportedSizes> supportedSizesSortedByAspectRatio = CameraAspectSupportedSizes.filterSupportedSizes(inSupportedSizes);
	    	CameraSizeType cameraSize = null;	
	    	if (supportedSizesSortedByAspectRatio != null) {
	    		//loop thru for the match
		    	CameraAspectSupportedSizes bestCameraAspectSupportedSizes = null;
		    	for (CameraAspectSupportedSizes group : supportedSizesSortedByAspectRatio) {
		    		if (group.aspectRatioEnum == aspectEnum)
		    			bestCameraAspectSupportedSizes = group;
		    	}
		    	
		    	//no matching aspect, lets try 4:3
		    	if (bestCameraAspectSupportedSizes == null  && (aspectEnum != CameraAspectRatioEnum.ASPECT_4_3)) {
		    		aspectEnum = CameraAspectRatioEnum.ASPECT_4_3;
		    		for (CameraAspectSupportedSizes group : supportedSizesSortedByAspectRatio) {
			    		if (group.aspectRatioEnum == aspectEnum)
			    			bestCameraAspectSupportedSizes = group;
			    	}
		    	}
		    	
		    	if (bestCameraAspectSupportedSizes == null) {
		    		return null;
		    	}
				SSAssert.Assert(bestCameraAspectSupportedSizes.supportedSizes.size() > 0, "bestCameraAspectSupportedSizes is empty");
				float aspectRatio = bestCameraAspectSupportedSizes.aspectRatio;
				if (aspectEnum != CameraAspectRatioEnum.ASPECT_4_3) {
					// keep the min width, scale the min height to the chosen aspect ratio
					minSize.height = CameraAspectSupportedSizes.calcAspectHeight(minSize.width, aspectRatio);
				}
				
		    	//then compare with min size, keep the smallest size that is not below min size
		    	
				for (CameraSizeType size : bestCameraAspectSupportedSizes.supportedSizes) {
					Log.d("BESTSIZE", "comparing camera size "+size);
			    	if (size.width >= minSize.width && size.height >= minSize.height) {
			    		
			    		if (cameraSize == null) {
			    			cameraSize = size;
			    			Log.d("BESTSIZE", "init best size "+cameraSize );
			    		}
			    		else { 
			    			// Replaces the current pick only if the new size is no larger in both
			    			// dimensions. A size smaller in one dimension and larger in the other
			    			// never replaces it, so the result depends on list order.
			    			if ((size.width <= cameraSize.width) && (size.height <= cameraSize.height)) {
			    				cameraSize = size;
			    				Log.d("BESTSIZE", "new best size "+cameraSize );
			    			}
			    		}
			    	}
			    	else {
			    		Log.d("BESTSIZE", "ignore camera size "+size+", smaller than "+minSize );
			    	}
				}// end of for (size)
	    	}
	    	
	    	return cameraSize;
	    }
	    
		public static int calcAspectWidth( int height, float aspectRatio ) {
	        // Truncates toward zero, with no even rounding.
	        return (int) ((float)height * aspectRatio);
	    }
	    public static int calcAspectHeight( int width, float aspectRatio ) {
	        // Rounds to an even height. For example, 1000 at 1.7778 gives 562.5, halved to 281.25,
	        // rounded to 281, then doubled to 562.
	        float val = (float)width * (1f / aspectRatio) / 2f;
	        return (int)( Math.round( val ) * 2 );
	    }		
};
