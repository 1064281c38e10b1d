/*
 * Receives each AsyncImageFetcher outcome, identified by the fetcher and the tag it was built
 * with.
 */
package com.nordevex;

import android.graphics.Bitmap;

///////////////////////////////////////////////////////////////////////////////

// Callbacks for AsyncImageFetcher results

///////////////////////////////////////////////////////////////////////////////
interface AsyncImageFetcherDelegate {

  /**
   * Used both for transfer failures and for bytes that do not decode to an image.
   */
  void asyncImageFetcherDidFailForTag(AsyncImageFetcher asyncImageFetcher, Integer tag);

  void asyncImageFetcherDidFinishDownloadingImage(
      AsyncImageFetcher asyncImageFetcher, Integer tag, Bitmap bitmap);

}
