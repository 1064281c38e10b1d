/*
 * Holds the title, detail text and thumbnail address for one category row, and loads that
 * thumbnail in the background. Loading goes through the shared catalog client, or through a
 * PhonyDownloadImage task when phonyBitmap is set. The row view is attached with setView and may
 * be swapped as the list reuses rows, and the widget getters always look inside whichever row is
 * current. startFetchingThumbnailURL starts a load only once per object. The finish callback
 * stores the bitmap and shows it if a row is attached, and checkForDownloadedImage shows a stored
 * bitmap on a newly attached row.
 */
package com.nordevex;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

class CategoryListItemData implements AsyncImageFetcherDelegate {
  View mRow;
  String mThumbURL;
  String mTitle;
  String mDetail;
  ListView mListView;
  /**
   * Guards startFetchingThumbnailURL and is set once a fetch is started; nothing in this class
   * clears it.
   */
  boolean fetchingImage = false;
  /**
   * Null until a fetch finishes; checkForDownloadedImage treats null as nothing to show yet.
   */
  Bitmap imageViewBitmap;
  AsyncImageFetcher fetcher = null;
  PhonyDownloadImage phonyDownloadImage;

  /**
   * When non-null, the fetch goes to PhonyDownloadImage and the finish callback shows this bitmap
   * instead of the one passed in.
   */
  Bitmap phonyBitmap = null;

  CategoryListItemData(String thumbURL, String title, String detail) {
    this.mThumbURL = thumbURL;
    this.mTitle = title;
    this.mDetail = detail;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(String.valueOf(mTitle));
    sb.append(" ");
    sb.append(mDetail);
    sb.append(" ");
    sb.append(mThumbURL);
    return sb.toString();
  }

  /**
   * Each getter searches mRow, so setView must have been called first or this throws a
   * NullPointerException.
   */
  public TextView getTitle() {
    return (TextView) mRow.findViewById(R.id.catalognavlistitemtitletext);
  }

  public TextView getDetail() {
    return (TextView) mRow.findViewById(R.id.catalognavlistitemdetailtext);
  }

  public ImageView getImageView() {
    return (ImageView) mRow.findViewById(R.id.catalognavlistitemimageview);
  }

  void setView(View row) {
    if (row != mRow)
      mRow = row;
  }

  /**
   * Call after attaching a reused row, so a thumbnail that finished while the item had no row, or
   * a different one, shows up on the new row.
   */
  void checkForDownloadedImage() {
    if (imageViewBitmap != null) {
      ImageView imageView = getImageView();
      imageView.setImageBitmap(imageViewBitmap);
      imageView.invalidate();
      String TAG = "CatalogNavActivity";
      Log.d(TAG, "Async downloaded img check " + super.toString()
          + " : mRow -> " + mRow + " : imageView -> " + imageView
          + " bitmap -> " + imageViewBitmap + " for thumb url " + mThumbURL);
    }
  }

  @Override
  public void asyncImageFetcherDidFinishDownloadingImage(
      AsyncImageFetcher who, Integer tag, Bitmap image) {
    ImageView imageView = null;
    if (phonyBitmap != null) {
      SSAssert.Assert(phonyBitmap != null, "phonyBitmap");
      imageViewBitmap = phonyBitmap;
    } else {
      imageViewBitmap = image;
    }
    // Without a row the bitmap is only stored for a later checkForDownloadedImage; with a row,
    // mListView must already be set by the caller, since this class never assigns it.
    if (mRow != null) {
      // Set image of image view
      imageView = getImageView();
      imageView.setImageBitmap(imageViewBitmap);
      imageView.invalidate();
      // Redraws every visible row of the list, not only this one.
      mListView.invalidateViews();
    }
    String thumbURLSuffix = mThumbURL;
    String TAG = "CatalogNavActivity";
    Log.d(TAG, "Async download finished " + super.toString() + " : mRow -> "
        + mRow + " : imageView -> " + imageView + " bitmap -> "
        + imageViewBitmap + " for thumb url " + thumbURLSuffix);
  }

  /**
   * Failures are ignored and fetchingImage stays true, so startFetchingThumbnailURL will not retry
   * this item.
   */
  @Override
  public void asyncImageFetcherDidFailForTag(AsyncImageFetcher who,
      Integer tag) {
  }

  public void startFetchingThumbnailURL() {
    if (!fetchingImage) {
      String thumbURLSuffix = mThumbURL;
      CatalogClient catalogClient = CatalogClient.getSharedInstance();
      String TAG = "CategoryListItem";
      Log.d(TAG, "HTTP GET category image url = " + thumbURLSuffix);
      // Any tag will do
      Integer tag = -1;
      if (phonyBitmap == null) {
        fetcher = catalogClient.doFetchImage(thumbURLSuffix, this, tag);
      } else {
        CategoryListItemData[] items = { this };
        phonyDownloadImage = new PhonyDownloadImage();
        phonyDownloadImage.execute(items);
      }
      // Set on both paths, so repeated calls, for example each time the row is bound, start
      // nothing new.
      fetchingImage = true;
    }
  }
}
