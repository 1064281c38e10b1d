/*
 * Tells the caller the category tree loaded, or why it failed.
 */
package com.nordevex;

public interface CatalogClientCatalogReadyDelegate {
	void catalogReady();
	void catalogFailure(String errMsg);
}
