/*
 * Draws a background bitmap scaled to fit the view and centred in it, then a billboard bitmap over
 * it, placed by the billboard model and clipped to the fitted background area.
 * fitBackgroundBitmapToView runs on size changes and when a background is set. It fills
 * backgroundFitScale, backgroundWidth, backgroundHeight and sideScale, which onDraw and the matrix
 * builders read, so it must run before the first draw (onDraw asserts backgroundWidth is nonzero).
 * Billboard bitmaps are cached by URL. A cache miss starts a CatalogClient fetch, caches a
 * placeholder and records the fetcher's URL, so the download callback can swap in the real bitmap
 * and redraw.
 */
package com.nordevex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RoomView extends View implements AsyncImageFetcherDelegate {

	RoomModel model;

	Bitmap bgImageBitmap;
	
	float backgroundWidth;
	float backgroundHeight;
	float backgroundFitScale;
	/**
	 * Target on-screen length, in pixels, for the billboard's governing side: 75% of the shorter
	 * fitted background side, e.g. a 1440x720 background gives 540.
	 */
	float sideScale;
	
	/**
	 * Holds either the placeholder or the downloaded bitmap for each URL that has been looked up.
	 */
	Map<String, Bitmap> urlToBitmap;
	/**
	 * Pending fetches only; each entry is removed in the success or failure callback.
	 */
	Map<AsyncImageFetcher, String> fetcherToURLPrefix;
	/**
	 * Passed through unchanged to doFetchARImage.
	 */
	boolean isMedium;
	
	/**
	 * When non-null, downloaded bytes are written to this path, and the file is deleted if the
	 * write or the fetch fails.
	 */
	String trivialCachePath = null;
	
	View overlay;
	
	public RoomView(Context context, RoomModel model) {
		super(context);
		SSAssert.Assert(model != null, "model is null");
		this.model = model;
		backgroundWidth = 0;		
		backgroundHeight = 0;
		bgImageBitmap = null;
		urlToBitmap = new HashMap<String, Bitmap>();
		fetcherToURLPrefix = new HashMap<AsyncImageFetcher, String>();		
	}

	/**
	 * Recycles every cached bitmap, placeholders included, and empties both maps, so any bitmap
	 * handed out earlier must not be drawn afterwards.
	 */
	void clearBillboardBitmaps() {
		Iterator<Map.Entry<String, Bitmap>> it = urlToBitmap.entrySet().iterator();
		while (it.hasNext()) {
		    Map.Entry<String, Bitmap> entry = it.next();
		    String imageURL = entry.getKey();
		    Bitmap bitmap = urlToBitmap.get(imageURL);
		    bitmap.recycle();
		    it.remove(); 	// safe remove (thru iterator)
		}
		SSAssert.Assert(urlToBitmap.keySet().isEmpty(), "not empty");
		
		urlToBitmap = new HashMap<String, Bitmap>();
		fetcherToURLPrefix = new HashMap<AsyncImageFetcher, String>();
	}
	

	/**
	 * A null bitmap drops the entry, so the next lookup starts a new fetch; a null URL is ignored.
	 */
	void setBillboardBitmap(String imageURL, Bitmap bitmap) {
		
		if ((imageURL != null) && (bitmap == null))
			urlToBitmap.remove(imageURL); 			 
		   
		if ((imageURL != null) && (bitmap != null))
			urlToBitmap.put(imageURL, bitmap);
	}

	
	/**
	 * A hit returns the cached bitmap. A miss starts a fetch and caches a placeholder under the
	 * URL, so repeated draws during the download get the placeholder instead of starting more
	 * fetches.
	 */
	Bitmap getBillboardBitmap(String imageURL) {
		
		if (urlToBitmap.containsKey(imageURL))
			return urlToBitmap.get(imageURL);

		SSAssert.Assert(imageURL != null, "imageURL");
		
		if (urlToBitmap.containsKey(imageURL))
			urlToBitmap.remove(imageURL);
		
		CatalogClient catalogClient = CatalogClient.getSharedInstance();
		// This view is the delegate, so the download result arrives in
		// asyncImageFetcherDidFinishDownloadingImage; -1 is the tag.
		AsyncImageFetcher fetcher = catalogClient.doFetchARImage(imageURL, this, -1, isMedium); 		
		SSAssert.Assert(fetcher != null, "doFetchARImage returned null");
		
		SSAssert.Assert(fetcherToURLPrefix != null, "fetcherToURLPrefix");					
		fetcherToURLPrefix.put(fetcher, imageURL);
		String s = fetcherToURLPrefix.get(fetcher);
		SSAssert.Assert(s != null, "imageURL is null");
		SSAssert.Assert(s == imageURL, "imageURL mismatch");
		
		// Show a placeholder until the real image has been downloaded
		Bitmap placeholder = 
			BitmapRenderUtil.loadBitmapFromResource(getResources(), R.drawable.dummy_512);
		
		urlToBitmap.put(imageURL, placeholder);
			
		return placeholder;
	}


	/**
	 * Refits using the current view size; a null image leaves the previous fit values in place.
	 */
	public void setBgImageBitmap(Bitmap image) {
		bgImageBitmap = image;
		if (image != null)
			fitBackgroundBitmapToView(getWidth(), getHeight());
	}
	
	public Bitmap getBgImageBitmap() {
		return bgImageBitmap;
	}

	public void setOverlay(View overlay) {
		this.overlay = overlay;
	}
	
	public View getTheOverlay() {
		return overlay;
	}
	
	/**
	 * Moves the bitmap centre to the origin, scales by backgroundFitScale, then moves it to the
	 * canvas centre. E.g. 1000x500 on 1280x720 at scale 1.44 spans x from -80 to 1360.
	 */
	private Matrix getBackgroundMatrix(Canvas canvas, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		float winWidth = canvas.getWidth();
		float winHeight = canvas.getHeight();
		
		float winMidPointX = winWidth / 2.0f;
		float winMidPointY = winHeight / 2.0f;
		
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float bitmapMidPointX = bitmapWidth / 2.0f;
		float bitmapMidPointY = bitmapHeight / 2.0f;
		
	    matrix.setTranslate(-bitmapMidPointX, -bitmapMidPointY);
	    matrix.postScale(backgroundFitScale, backgroundFitScale);
	    matrix.postTranslate(winMidPointX, winMidPointY);	
	    

	    return matrix;
	}
	
	/**
	 * Rectangle of the fitted background centred in the canvas; with the example above it is (-80,
	 * 0, 1360, 720).
	 */
	RectF clipRectBackground(float canvasWidth, float canvasHeight) {
		float xMid = canvasWidth / 2.f;
		float yMid = canvasHeight / 2.f;
		float halfWidth = backgroundWidth / 2.f;
		float halfHeight = backgroundHeight / 2.f;
		float left = xMid - halfWidth;
		float top = yMid - halfHeight;
		float right = xMid + halfWidth;
		float bottom = yMid + halfHeight;
		
		return new RectF (left, top, right, bottom);
	}
	
	private void clipToBackground(Canvas canvas) {
		RectF r = clipRectBackground(canvas.getWidth(), canvas.getHeight());
		// INTERSECT narrows the current clip, and it stays for the rest of onDraw, so only what is
		// drawn after this call is limited to the background.
		canvas.clipRect(r, Region.Op.INTERSECT);	
	}
	
	/**
	 * Order matters: centring first makes scale, mirror and rotation act about the bitmap centre,
	 * and the final translate places that centre at the canvas centre plus the model's offset.
	 */
	private Matrix getBillboardMatrix(Canvas canvas) {
		Matrix matrix = new Matrix();
		BillboardModel billboard = model.getBillboardModel();
		Bitmap bitmap = null;
		String imageURL = billboard.getImageURL();
		if (imageURL != null)
			bitmap = this.getBillboardBitmap(imageURL);	
		
		SSAssert.Assert(bitmap != null, "billboardBitmap");
		
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		float bitmapMidPointX = bitmapWidth / 2.0f;
		float bitmapMidPointY = bitmapHeight / 2.0f;
		
	    matrix.setTranslate(-bitmapMidPointX, -bitmapMidPointY);
	    
		float currentSideScale = sideScale;
		
        Log.d("ROOMVIEW", "ROOMVIEW : sideScale " + sideScale);
        
	    // For a landscape background the bitmap height is mapped to sideScale, otherwise its
	    // width; e.g. sideScale 540 and a 512-high bitmap give 540/512 ≈ 1.055.
	    if (backgroundWidth > backgroundHeight)
	    	currentSideScale /= bitmapHeight;
	    else
	    	currentSideScale /= bitmapWidth;
	    		    
	    matrix.postScale(currentSideScale, currentSideScale);
	    
        Log.d("ROOMVIEW", "ROOMVIEW : currentSideScale " + currentSideScale);
	    
	    float scale = billboard.getScale();
	    matrix.postScale(scale, scale);
	    
	    // Flip horizontally
	    float mirror = billboard.getMirrorScale();
	    // A negative x scale mirrors the bitmap around its centre, since it is still at the origin
	    // here.
	    matrix.postScale(mirror, 1.0f);
	    
        float curRotationDegrees = billboard.getRotationDegrees();
        matrix.postRotate(curRotationDegrees);
	    
	    float winWidth = canvas.getWidth();
		float winHeight = canvas.getHeight();
		float winMidPointX = winWidth / 2.0f;
		float winMidPointY = winHeight / 2.0f;
		
		PointF pt = billboard.getTranslationPercent();
		
		// The translation is a multiplier of the fitted background size: x 0.1 on a 1440-wide
		// background moves the billboard 144 px right of the canvas centre.
		float posX = pt.x * getBackgroundWidth();
		float posY = pt.y * getBackgroundHeight();
				
	    matrix.postTranslate(posX + winMidPointX, posY + winMidPointY);

	    
        Log.d("ROOMVIEW", "ROOMVIEW : matrix " + matrix);
	    
		return matrix;
	}

	
	/**
	 * Draws the background before clipping so it is not cut. The billboard lookup here can start a
	 * fetch and return the placeholder.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		SSAssert.Assert(backgroundWidth != 0.0f, "backgroundWidth undefined");
		Bitmap bgBitmap = this.getBgImageBitmap();
		if (bgBitmap != null) {
			Matrix matrix = getBackgroundMatrix(canvas, bgBitmap); 
			canvas.drawBitmap(bgBitmap, matrix, null);			
		}
		
		// billboard image
		String billboardURL = model.getBillboardModel().getImageURL();
		Bitmap billboardBitmap = null;
		if (billboardURL != null)
			billboardBitmap = this.getBillboardBitmap(billboardURL);
		else
			Log.d("ROOMVIEW", "onDraw : img url is null");
		
		if (billboardBitmap != null) {
			clipToBackground(canvas);
			Matrix matrix = getBillboardMatrix(canvas);
			canvas.drawBitmap(billboardBitmap, matrix, null);
		}		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {		
		super.onSizeChanged(w, h, oldw, oldh);				
		// Recomputes the fit for the new size before the next draw.
		fitBackgroundBitmapToView(w, h);
	}
	
	
	// the bitmap fits horizontally or vertically
	void fitBackgroundBitmapToView(int width, int height) {
		
		float winWidth = width;
		float winHeight = height;
		
		SSAssert.Assert(model != null, "model is null");
		
		// background image

		float bgBitmapWidth;
		float bgBitmapHeight;
		
		Bitmap bgBitmap = this.getBgImageBitmap();
		if (bgBitmap != null) {			
						
			bgBitmapWidth = bgBitmap.getWidth();
			bgBitmapHeight = bgBitmap.getHeight();			

			SSAssert.Assert(bgBitmapWidth != 0.0f, "bgBitmapWidth is zero");
			SSAssert.Assert(bgBitmapHeight != 0.0f, "bgBitmapHeight is zero");
		}
		else {
			// No background picture.  Just make it full screen size
			bgBitmapWidth = winWidth;
			bgBitmapHeight = winHeight;
			
			SSAssert.Assert(bgBitmapWidth != 0.0f, "bgBitmapWidth is zero");
			SSAssert.Assert(bgBitmapHeight != 0.0f, "bgBitmapHeight is zero");
		}
		
		// billboard model

		// Looking the billboard up starts its fetch when it is not cached yet.
		String billboardURL = model.getBillboardModel().getImageURL();
		if (billboardURL != null)
			this.getBillboardBitmap(billboardURL);
		
		// Local copy shadows the field until it is stored below.
		float backgroundFitScale;
		
		// Scale the background to fit in the window
	    if (winWidth > winHeight) {
	    	// We have landscape
			SSAssert.Assert(bgBitmapHeight != 0.0f, "bgBitmapHeight is zero");
		    backgroundFitScale = winHeight / bgBitmapHeight;
			SSAssert.Assert(!Float.isNaN(backgroundFitScale), "backgroundFitScale is NaN");
			SSAssert.Assert(!Float.isNaN(bgBitmapWidth), "bgBitmapWidth is NaN");
			SSAssert.Assert(!Float.isNaN(winHeight), "viewHeight is NaN");
			SSAssert.Assert(!Float.isNaN(bgBitmapWidth * backgroundFitScale), "backgroundWidth is NaN");
		    backgroundWidth = bgBitmapWidth * backgroundFitScale;		    
		    backgroundHeight = winHeight;
	    }
	    else {
	    	// We have portrait
			SSAssert.Assert(bgBitmapWidth != 0.0f, "bgBitmapWidth is zero");
		    backgroundFitScale = winWidth / bgBitmapWidth;
			SSAssert.Assert(!Float.isNaN(backgroundFitScale), "backgroundFitScale is NaN");
			SSAssert.Assert(!Float.isNaN(bgBitmapWidth), "bgBitmapWidth is NaN");
			SSAssert.Assert(!Float.isNaN(winWidth), "viewWidth is NaN");
			SSAssert.Assert(!Float.isNaN(bgBitmapHeight * backgroundFitScale), "backgroundHeight is NaN");
		    backgroundWidth = winWidth;
		    backgroundHeight = bgBitmapHeight * backgroundFitScale;
	    }


	    this.backgroundFitScale = backgroundFitScale;
	    
	    // Determine the dimensions of 1 billboard.
	    if (backgroundWidth > backgroundHeight)
	    	sideScale = backgroundHeight * 0.75f;
	    else
	    	sideScale = backgroundWidth * 0.75f;    
	}
	
	public float getBackgroundWidth() {
		return backgroundWidth;
	}
	
	public float getBackgroundHeight() {
		return backgroundHeight;
	}
	
	/**
	 * Replaces the placeholder cached under the fetch's URL with the downloaded bitmap and
	 * invalidates the view, so the next onDraw uses it.
	 */
	@Override
	public void asyncImageFetcherDidFinishDownloadingImage(
			AsyncImageFetcher fetcher, Integer tag, Bitmap bitmap) {
		
		String imagePrefix = fetcherToURLPrefix.get(fetcher);
		fetcherToURLPrefix.remove(fetcher);

		urlToBitmap.put(imagePrefix, bitmap);
		if (trivialCachePath != null) {
			// Writes the fetcher's raw bytes, not the decoded bitmap; a partly written file is
			// deleted on failure.
			boolean success = FileUtil.writeBinary(trivialCachePath, fetcher.imageData);
			if (!success) {
				File fl = new File(trivialCachePath);
				if (fl.exists())
					fl.delete();
			}
		}
		
		invalidate();
	}

	/**
	 * Only forgets the fetcher, so the placeholder stays cached and later draws keep showing it
	 * without fetching again.
	 */
	@Override
	public void asyncImageFetcherDidFailForTag(AsyncImageFetcher fetcher,
			Integer tag) {
		fetcherToURLPrefix.remove(fetcher);
		
		if (trivialCachePath != null) {
			File fl = new File(trivialCachePath);
			if (fl.exists())
				fl.delete();
		}
	}
	
}
