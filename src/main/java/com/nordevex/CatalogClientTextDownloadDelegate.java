/*
 * Callback for a text download that yields either the text or an integer error code.
 */
package com.nordevex;

public interface CatalogClientTextDownloadDelegate 
{
	public void downloadSuccess(String text);
	public void downloadFailure(int errorCode);
}
