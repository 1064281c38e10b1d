/*
 * Receives a binary download's bytes, or its HTTP status on failure.
 */
package com.nordevex;

public interface CatalogClientBinaryDownloadDelegate {
	void downloadFailure(int httpCode);
	void downloadSuccess(byte [] byteResult);
}
