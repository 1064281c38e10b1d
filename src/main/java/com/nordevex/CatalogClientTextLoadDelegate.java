/*
 * Callback for a text load that reports a local URL string on success, or a failure with no
 * details.
 */
package com.nordevex;

public interface CatalogClientTextLoadDelegate 
{
	public void loadSuccess(String urlLocalStr);
	public void loadFailure();
}
