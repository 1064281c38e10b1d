/*
 * Reads a bundled plist resource as UTF-8 text and runs it through SSPlistParser and
 * Gallery.getGalleryObjectsFromData, the same steps GalleryActivity uses on downloaded gallery
 * XML. It then asserts the item count and the first item's fields.
 */
package com.nordevex;

import android.test.AndroidTestCase;
import android.util.Log;

public class GalleryTest extends AndroidTestCase {
	
	final static String LOG_TAG = "GalleryTest";

	@Override
	public void setUp() {
	}

	@Override
	public void tearDown() {
	}
	
	// parse gallery plist data and validate expected values
	
	public void testAllocAndAccess() {
    	Log.d(LOG_TAG, "testAllocAndAccess");
    	String xml = FileUtil.readUTF8FromRAWResource(getContext(), R.raw.velux_gallery);
    	assertTrue("GalleryTest.testAllocAndAccess", xml != null);
    	SSPlistParser parser = SSPlistParser.parse(xml);
    	assertTrue("GalleryTest.testAllocAndAccess", parser != null);
    	SSPlistArray rootArray = parser.getRootArray();
		Gallery galleryObjs[] = Gallery.getGalleryObjectsFromData(rootArray);
		assertTrue("GalleryTest.testAllocAndAccess", galleryObjs != null);

		// The expected count and the first-item values below are tied to the bundled resource, so
		// editing that file means updating them here.
		assertTrue("GalleryTest.testAllocAndAccess", galleryObjs.length == 27);
        Gallery galleryObj = galleryObjs[0];
        
        // getUid returns an Integer, so equals(1) compares values against the boxed int, where ==
        // would compare references.
        assertTrue("GalleryTest.testAllocAndAccess", galleryObj.getUid().equals(1));
        assertTrue("GalleryTest.testAllocAndAccess", galleryObj.getFullURL().equals("gallery_images/17/full/image1.jpg"));
        assertTrue("GalleryTest.testAllocAndAccess", galleryObj.getThumbURL().equals("gallery_images/17/thumb/image1.jpg"));
        assertTrue("GalleryTest.testAllocAndAccess", galleryObj.getCaption().equals(""));
	}
}
