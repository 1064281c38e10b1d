/*
 * Tests how RoomView sizes its background when the view is resized. Each test builds a RoomModel
 * holding a BillboardModel, constructs a RoomView on the test context, optionally gives it a
 * background or billboard bitmap, then calls onSizeChanged with tall and wide sizes. After each
 * call it checks the background width, height and backgroundFitScale, and in one test also
 * sideScale and clipRectBackground.
 */
package com.nordevex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.test.AndroidTestCase;
import android.util.Log;

public class RoomViewTest extends AndroidTestCase {

	static final String LOG_TAG = "RoomViewTest";

	/**
	 * Each test builds its own model and view, so the fixture hooks do nothing.
	 */
	@Override
    public void setUp() {
    }
    
    @Override
    public void tearDown() {
    }
        
    public void testDefaultBackgroundDimensions() {
        Log.d(LOG_TAG, "testDefaults");
        Context context = getContext();
    	RoomModel model = new RoomModel();
    	BillboardModel billboardModel = new BillboardModel();
    	model.setBillboardModel(billboardModel);

        RoomView view = new RoomView(context, model);
        
        // A fresh BillboardModel has no image URL, and this test sets no bitmaps at all.
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (billboardModel.getImageURL() == null));
        
        // Calling onSizeChanged() is supposed to set default background to fill current width and height
        
        final float width1 = 100;
        final float height1 = 200;
        // Old dimensions are passed as zero; sizes are cast to int for the call but compared as
        // floats, so the background must equal the view size exactly.
        view.onSizeChanged((int)width1, (int)height1, 0, 0);
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.getBackgroundWidth() == width1));
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.getBackgroundHeight() == height1));
        // With no bitmap, the expected fit scale is 1 for tall, wide and square views alike.
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.backgroundFitScale == 1.0f));

        final float width2 = 200;
        final float height2 = 100;
        view.onSizeChanged((int)width2, (int)height2, 0, 0);
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.getBackgroundWidth() == width2));
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.getBackgroundHeight() == height2));        
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.backgroundFitScale == 1.0f));
        
        final float width3 = 100;
        final float height3 = 100;
        view.onSizeChanged((int)width3, (int)height3, 0, 0);
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.getBackgroundWidth() == width3));
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.getBackgroundHeight() == height3));        
        assertTrue("RoomViewTest.testDefaultBackgroundDimensions", (view.backgroundFitScale == 1.0f));
    }
    
    public void testLandscapeBackground() {
        Log.d(LOG_TAG, "testLandscapeBackground");

	Context context = getContext();
	Resources resources = context.getResources();
	        
	Bitmap bgBitmap;
	// SSAssert throws if decoding fails, so a missing resource ends the test with a
	// RuntimeException rather than an assertion failure.
	bgBitmap = BitmapFactory.decodeResource(resources, R.drawable.defaultbg_portrait);
	SSAssert.Assert(bgBitmap != null,"bgBitmap is null");
                    
	RoomModel model = new RoomModel();
	BillboardModel billboardModel = new BillboardModel();
	model.setBillboardModel(billboardModel);
	
	RoomView view = new RoomView(context, model);
	
	// Unlike the default test, a background bitmap is set before resizing, and the checks below
	// expect a fit scale other than 1.
	view.setBgImageBitmap(bgBitmap);	
	
	assertTrue("RoomViewTest.testLandscapeBackground", (view.getBgImageBitmap() != null));
	
        // Calling onSizeChanged() is supposed to set default background to fill current width and height
        
        final float width1 = 100;
        final float height1 = 200;
        view.onSizeChanged((int)width1, (int)height1, 0, 0);
	// In the tall 100x200 view, the background width matches the view and the height is 480 times
	// the fit scale, all compared with exact float equality.
	assertTrue("RoomViewTest.testLandscapeBackground", (view.backgroundFitScale == 0.11709602f));
	assertTrue("RoomViewTest.testLandscapeBackground", (view.getBackgroundWidth() == width1));
	assertTrue("RoomViewTest.testLandscapeBackground", (view.getBackgroundHeight() == 480 * (float)view.backgroundFitScale)); // 56.2

        final float width2 = 200;
        final float height2 = 100;
        view.onSizeChanged((int)width2, (int)height2, 0, 0);
	// In the wide 200x100 view the roles swap: the height matches the view and the width is 854
	// times the fit scale.
	assertTrue("RoomViewTest.testLandscapeBackground", (view.backgroundFitScale == 0.20833333f));
	assertTrue("RoomViewTest.testLandscapeBackground", (view.getBackgroundWidth() == 854 * (float)view.backgroundFitScale)); // 178 x 100
	assertTrue("RoomViewTest.testLandscapeBackground", (view.getBackgroundHeight() == height2));
    }
    
    public void testSideScale() {
        Log.d(LOG_TAG, "testSideScale");

	Context context = getContext();
	Resources resources = context.getResources();
	        
	Bitmap billboardBitmap;
	billboardBitmap = BitmapFactory.decodeResource(resources, R.drawable.chair483);
	SSAssert.Assert(billboardBitmap != null,"billboardBitmap is null");
                    
	RoomModel model = new RoomModel();
	BillboardModel billboardModel = new BillboardModel();
	// This URL is the same key passed to setBillboardBitmap below.
	billboardModel.setImageURL("default.png");
	model.setBillboardModel(billboardModel);
	
	RoomView view = new RoomView(context, model);
	
	view.setBillboardBitmap("default.png", billboardBitmap);
	assertTrue("RoomViewTest.testSideScale", (billboardModel.getImageURL() != null));	
	
        // Calling onSizeChanged() is supposed to set default background to fill current width and height
        
        final float width1 = 100;
        final float height1 = 200;
        view.onSizeChanged((int)width1, (int)height1, 0, 0);
	// Setting only a billboard bitmap leaves the background unscaled, so it fills the view as in
	// the default test.
	assertTrue("RoomViewTest.testSideScale", (view.backgroundFitScale == 1.0f));
	assertTrue("RoomViewTest.testSideScale", (view.getBackgroundWidth() == width1));
	assertTrue("RoomViewTest.testSideScale", (view.getBackgroundHeight() == height1));
	
	assertTrue("RoomViewTest.testSideScale", (view.sideScale == 75.0f));
	
	// Clipping with the view's own size is expected to give the full rectangle starting at the
	// origin, and all four edges must match exactly.
	RectF rect1 = view.clipRectBackground(100.0f, 200.0f);
	RectF rect2 = new RectF(0.0f, 0.0f, 100.0f, 200.0f);
	
	assertTrue("RoomViewTest.testSideScale", (rect1.top == rect2.top));
	assertTrue("RoomViewTest.testSideScale", (rect1.left == rect2.left));
	assertTrue("RoomViewTest.testSideScale", (rect1.bottom == rect2.bottom));
	assertTrue("RoomViewTest.testSideScale", (rect1.right == rect2.right));

        final float width2 = 200;
        final float height2 = 100;
        view.onSizeChanged((int)width2, (int)height2, 0, 0);
	assertTrue("RoomViewTest.testSideScale", (view.backgroundFitScale == 1.0f));
	assertTrue("RoomViewTest.testSideScale", (view.getBackgroundWidth() == width2));
	assertTrue("RoomViewTest.testSideScale", (view.getBackgroundHeight() == height2));
	// sideScale is expected to stay the same after the resize from tall to wide.
	assertTrue("RoomViewTest.testSideScale", (view.sideScale == 75.0f));
		
    }    

}
