/*
 * Inserts a row into the MediaStore images table first, then writes the JPEG bytes into the stream
 * the resolver opens for that row, so the metadata and the image content share one entry.
 */
package com.nordevex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.OutputStream;

/**
 * Adds a picture to the device's photo gallery.
 */
public class CapturePhotoUtils {

	/**
	 * Stores the bitmap as a JPEG in MediaStore images, synchronously. Returns the new image's URI
	 * as a string, or null on failure.
	 */
	public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// DATE_ADDED is counted in seconds, hence the division of the millisecond clock by 1000.
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		Uri url = null;
		try {
			url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = cr.openOutputStream(url);
			try {
				// Quality 90 on the JPEG scale of 0 to 100.
				source.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return url.toString();
		} catch (Exception e) {
			Log.e("CapturePhotoUtils", "insertImage", e);
			// A row inserted before the failure is deleted so that no entry is left without image
			// data; url is still null when insert itself failed, and then there is nothing to
			// delete.
			if (url != null) {
				cr.delete(url, null, null);
			}
			return null;
		}
	}
}
