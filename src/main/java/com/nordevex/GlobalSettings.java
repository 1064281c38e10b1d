package com.nordevex;

// This module holds the application specific global settings as static constants

public class GlobalSettings {

	// This is the dummy image for photos and other full background content
	static final String kPlaceholder512Image = "dummy_512.png";
	
	/**
	 * Each value is the constant's own name as literal text.
	 */
	static final String kHtaccessUser = "HTACCESS_USER";
	static final String kHtaccessPassword = "HTACCESS_PASSWORD";
}
