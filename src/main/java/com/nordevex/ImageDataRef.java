/*
 * Wraps a byte array of image data, keeping the given reference as is.
 */
package com.nordevex;

class ImageDataRef
{
	byte[] imageData;
	
	ImageDataRef(byte[] pimageData)
	{
		imageData = pimageData;
	}
}
