/*
 * Simulates an image download: it sleeps on a background thread, then on the UI thread tells the
 * first item its download finished, passing three nulls.
 */
package com.nordevex;

import android.os.AsyncTask;

import java.util.Random;

class PhonyDownloadImage extends AsyncTask<CategoryListItemData, CategoryListItemData, CategoryListItemData> {
	 
	@Override
	protected CategoryListItemData doInBackground(CategoryListItemData... cdata) {
		
		// wait some seconds to simulate loading image from catalog server
		
		try
		{
			// nextInt(8) gives 0 to 7, so the wait is 1 to 8 seconds; an interruption is swallowed
			// and ends the wait early.
			int	 secondWait = (new Random()).nextInt(8) + 1;
			
			Thread.sleep(secondWait*1000);
		}
		catch(Throwable e)
		{
			// ignore
		}
		
		// execute needs at least one item.
		return cdata[0];
	}
 
    @Override
    protected void onProgressUpdate(CategoryListItemData... cdata) {
    }
 
    @Override
    protected void onPostExecute(CategoryListItemData cdataObj) {
    	
        cdataObj.asyncImageFetcherDidFinishDownloadingImage(null, null,null);
	}
}
