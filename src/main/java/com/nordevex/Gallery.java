/*
 * Wraps each dictionary of a parsed plist array in a Gallery and exposes four of its keys as typed
 * values. getUid casts to Integer and the others cast to String, so a value of another type throws
 * ClassCastException and a missing key gives null.
 */
package com.nordevex;

/**
 * Thin wrapper over one gallery photo dictionary. Each getter reads its key from the dictionary on
 * every call; nothing is cached.
 */
public class Gallery {

	SSPlistDict data;

	public Gallery(SSPlistDict data) {
		SSAssert.Assert(data != null, "data");
		this.data = data;
	}

	// One Gallery per dictionary of the array, in order.
	public static Gallery[] getGalleryObjectsFromData(SSPlistArray dicts) {
		Gallery[] galleryObjs = new Gallery[dicts.size()];
		for (int i = 0; i < galleryObjs.length; i++) {
			galleryObjs[i] = new Gallery(dicts.getDict(i));
		}
		return galleryObjs;
	}

	public Integer getUid() {
		return data.getInteger("id");
	}

	public String getThumbURL() {
		return data.getString("thumbUrl");
	}

	public String getFullURL() {
		return data.getString("fullUrl");
	}

	public String getCaption() {
		return data.getString("caption");
	}
}
