/*
 * Decodes downloaded image bytes into a Bitmap and reports success or failure to a delegate,
 * together with the caller's tag. cancel stops the get method given to setGetMethod and clears the
 * delegate, so callbacks that arrive later return without reporting. Equality and hashing use only
 * the image URL, so fetchers for the same URL match whatever their tag or delegate.
 */
package com.nordevex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

///////////////////////////////////////////////////////////////////////////////

// Utility class for fetching images Asynchronously from the server

///////////////////////////////////////////////////////////////////////////////
public class AsyncImageFetcher implements CatalogClientBinaryDownloadDelegate {
  AsyncImageFetcherDelegate delegate;
  Integer tag;
  String imageURL;
  /**
   * cancel uses this without a null check, so setGetMethod must be called before cancel.
   */
  CatalogClientGetMethod getMethod;
  byte [] imageData;
  /**
   * Package fields set by callers; the image is decoded at half size only when both this and
   * scaleDownARImage are true.
   */
  boolean isARImage;
  boolean imageDataFormatError;
  boolean scaleDownARImage;
  
  AsyncImageFetcher(String _imageURL, AsyncImageFetcherDelegate _delegate,
      Integer _tag)    
  {
    SSAssert.Assert(_imageURL != null && _imageURL.length() > 0, "imageURL");
    SSAssert.Assert(_delegate != null, "delegate");
    SSAssert.Assert(_tag != null, "tag");
    
    imageURL = _imageURL;
    delegate = _delegate;
    tag = _tag;
  }
  
  @Override
  public void downloadSuccess(byte[] result) {
    // If async fetch took long, delegate may have been cancelled
    if (delegate == null) {
      return;
    }

    // Decode as 16-bit RGB_565; AR images are optionally decoded at half size.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    if (isARImage && scaleDownARImage) {
      // A sample size of 2 keeps every second pixel in each direction, so a 1024x1024 image
      // decodes to the 512x512 that the checks below expect.
      options.inSampleSize = 2;
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length, options);
    if (bitmap != null && isARImage && scaleDownARImage) {
      int height = bitmap.getHeight();
      int width = bitmap.getWidth();
      SSAssert.Assert(width == 512, "not half width");
      SSAssert.Assert(height == 512, "not half height");
    }    
    // decodeByteArray returns null for bytes that are not a decodable image. The flag separates
    // this case from a network failure, since both use the same fail callback.
    if (bitmap == null) {
      imageDataFormatError = true;
      delegate.asyncImageFetcherDidFailForTag(this, tag);
    } else {    
      imageData = result;
      delegate.asyncImageFetcherDidFinishDownloadingImage(this, tag, bitmap);
    }
  }

  @Override
  public void downloadFailure(int httpErrorCode) {
    // The HTTP error code is not passed on; the delegate only learns which tag failed.
    if (delegate != null) {
      delegate.asyncImageFetcherDidFailForTag(this, tag);
    }
  }

  public void setGetMethod(CatalogClientGetMethod _getMethod) {
    getMethod = _getMethod;
  }
  
  // Cancels pending fetch request
  public void cancel() {
    getMethod.cancel();
    delegate = null;
  }
  
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AsyncImageFetcher)) return false;
    AsyncImageFetcher obj = (AsyncImageFetcher) o;
    // TODO: check the delegate as well
    return this.imageURL.equals(obj.imageURL); 
  }
  
  @Override
  public int hashCode() {
    return this.imageURL.hashCode(); 
  }

  @Override
  public String toString() {
    return String.format("tag %d, imageURL %s", tag, imageURL);
  }
}
