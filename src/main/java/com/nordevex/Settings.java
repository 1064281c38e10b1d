/*
 * Compile-time endpoint and flag constants. Most host names and URLs are built from kServerName,
 * so changing it moves the API, image and website addresses together. kApiURL ends with "/", so
 * the catalog, gallery and store paths are appended directly after it.
 */
package com.nordevex;

public class Settings {

	static final String kServerName = "vendor.example";
	static final String kApiAppHostname = "app." + kServerName;
	static final String kARImageProtocol = "https";
	static final String kARImageHostname = "images." + kServerName;

	static final String kApiURL = "http://" + kApiAppHostname + "/";

	static final String kWebsiteUrl = "http://www." + kServerName;
	static final String kWebsiteItunesPage = kWebsiteUrl
			+ "/partners/itunes_partner.php";
	static final String kWebsiteAndroidPage = "https://market.android.com/details?id=com.nordevex";
	
	/**
	 * kARImageURL takes its scheme from kARImageProtocol, while kImageURL points at the same host
	 * with a fixed "http" scheme.
	 */
	static final String kARImageURL = kARImageProtocol + "://" + kARImageHostname + "/";

	static final String kImageURL = "http://" + kARImageHostname + "/";

	static final boolean kUseReachability = true;

	static final boolean kValidatesSecureCertificate = false;

	// This is our catalog url.
	static final String kCatalogURL = kApiURL + "plist_catalog/get_cats?"
			+ "appId=" + "YOUR_APP_ID" + "&appVersion=" + "1.32";

	// These apply to gallery and retailer
	static final String galleryURL = kApiURL
			+ "plist_catalog/get_gallery_photos/";

	static final String storesURL = kApiURL + "plist_catalog/get_locations/";

}
