/*
 * Reads a text file from the app's bundled assets on an AsyncTask background thread and reports
 * the result through a load delegate. runInBackground stores the text, or sets statusCode to 1
 * when a checked exception is thrown. onPostExecute then calls loadSuccess if statusCode is still
 * 0, and loadFailure otherwise. An instance can be started only once.
 */
package com.nordevex;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CatalogClientLoadMethod extends AsyncTask<Void, Void, Void> {
	// state
	// threading stuff:
	Thread mThread;
	Context mContext;
	
	DefaultHttpClient client;
	HttpGet request;		
	boolean useImageCache = false;
	String username = null;
	String password = null;

	boolean isBinary;
	// originating info: asset path
	String assetPath;

	CatalogClientTextLoadDelegate textDelegate;

	// results
	int statusCode;
	String textResult;
	byte[] byteResult;
	
	public CatalogClientLoadMethod(Context context, String path, CatalogClientTextLoadDelegate delegate) {
		SSAssert.Assert(path != null && path.length() > 0, "path"); 
		SSAssert.Assert(delegate != null, "delegate");
		this.assetPath = path;
		this.textDelegate = delegate;
		this.mContext = context;
	}
	
	// load the asset in the background
	public void start() {
		this.execute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		runInBackground();
		return null;
	}
	
	public void runInBackground() {
		// initialize results
		textResult = null;
		byteResult = null;
		// 0 means success, and any checked exception below sets it to 1.
		statusCode = 0;
		
		try
		{
			// read the asset file
			InputStream istr = mContext.getAssets().open(assetPath);
			textResult = convertStreamToString(istr);
		}
		catch(RuntimeException ex)
		{
		    if (request != null)
		        request.abort();
		    throw ex;
		} 
		catch (Exception ex) 
		{
			statusCode = 1;
			ex.printStackTrace();
		} 
		finally
		{
			request = null;
		}
	}
	
	public void cancel() {
	}
    
	/**
	 * Reads line by line with the platform's default charset and appends a newline after each
	 * line, so a non-empty result always ends with one and CRLF endings become LF.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	      while ((line = reader.readLine()) != null) {
	        sb.append(line + "\n");
	      }
	    } finally {
	      // Closes the stream even when reading throws; the reader wrapping it is not closed
	      // separately.
	      is.close();
	    }
	    return sb.toString();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// On success textResult holds the whole file, which is an empty string for an empty asset.
		if (statusCode == 0) {
				textDelegate.loadSuccess(textResult);
		} else {
			 textDelegate.loadFailure();
		}
	}
}
