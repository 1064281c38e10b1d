/*
 * Fixed app identity values; the category request path is built once from the app id and the
 * bundle version.
 */
package com.nordevex;

public class AppSettings {
  static final String bundleVersion = "1.32";
  static final String bundleName = "Sample Roof Planner";
  static final String SS_APP_ID = "YOUR_APP_ID";
  static int DEFAULT_RETAILER_ID = 17;
  static final String kCategoriesApiCall =
      "plist_catalog/get_cats?appId=" + SS_APP_ID + "&appVersion="+bundleVersion;
}
