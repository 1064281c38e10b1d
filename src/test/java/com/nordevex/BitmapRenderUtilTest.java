/*
 * Tests BitmapRenderUtil's bitmap scaling, rotation, view rendering and image loading against
 * BitmapRenderUtilActivity. Most pixel tests draw a tiny bitmap with a non-anti-aliased Paint,
 * turn it into a text grid with printBitmapCharacters, and compare that grid before and after the
 * transform. Each instrumented test hands its mainThread_ method to runOnMainSync so the bitmap
 * work runs on the main thread. The lifecycle test instead drives its own Robolectric activity and
 * main looper.
 */
package com.nordevex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.test.ActivityInstrumentationTestCase2;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric draw real pixels, which the getPixel checks below depend
 * on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRenderUtilTest extends ActivityInstrumentationTestCase2<BitmapRenderUtilActivity>
{
	static final String LOG_TAG = "BitmapRenderUtilTest";

	/**
	 * Both fields are set in setUp from the activity that getActivity launches; mImageView is read
	 * directly from the activity's field.
	 */
	private BitmapRenderUtilActivity mActivity;
    private ImageView mImageView;

	public BitmapRenderUtilTest() {
		super("com.nordevex", BitmapRenderUtilActivity.class);
	}

	@Override
	public void setUp() throws Exception {
	    super.setUp();
	    // getActivity launches the activity under test on first use, so every test method starts
	    // with it running.
	    mActivity = getActivity();
	    mImageView = mActivity.mImageView;
    }

	@Override
	public void tearDown() throws Exception {
	    super.tearDown();
    }	

    public void testPreconditions() {
        // Fails early if the activity did not expose its image view, before other tests rely on
        // mActivity.
        assertNotNull(mImageView);
    }	

    /**
     * Uses a separate Robolectric-built activity rather than mActivity, so the controller can step
     * its lifecycle one stage at a time.
     */
    public void testComingBackKeepsOneChairAndWatchesStorage() {
        ActivityController<BitmapRenderUtilActivity> controller = Robolectric.buildActivity(BitmapRenderUtilActivity.class).setup();
        BitmapRenderUtilActivity activity = controller.get();
        // The child count right after the first full setup is the baseline compared at the end.
        int children = activity.mMainView.getChildCount();
        // paused under a dialog, then storage is mounted, as the device announces it
        controller.pause().resume();
        // The storage state is set first so it already reads mounted when the broadcast is
        // handled.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        // Broadcasts are delivered through the main looper; idling it runs the pending delivery
        // before the assertion checks the writer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.extWriter.canWriteToExternalStorage());
        // A full stop and restart cycle must leave the child count unchanged, so coming back does
        // not add the main view's children a second time.
        controller.pause().stop().restart().start().resume();
        assertEquals(children, activity.mMainView.getChildCount());
    }

    public void testUndecodableImagesGiveNull() {
        // A missing file path must give null rather than throw.
        assertNull(BitmapRenderUtil.loadBitmapFromFile("/no/such/photo.jpg", false));
        // Three bytes that are not an image, passed with a null filename and null best size, must
        // also give null.
        assertNull(BitmapRenderUtil.loadResizeRotateExternalImage(new byte[] {1, 2, 3}, null, new StringBuilder(),
                new CameraSizeType(640, 480), null, 0, mActivity.extWriter, "bad"));
    }

    public void testRenderViewFillsTheBitmap() {
        View view = new View(mActivity) {
            @Override
            protected void onDraw(Canvas canvas) {
                Paint red = new Paint();
                red.setColor(Color.RED);
                canvas.drawRect(0, 0, 50, 50, red);
            }
        };
        // Laying out at 100 by 100 gives the view its size; onDraw paints only its 50 by 50
        // top-left quarter.
        view.layout(0, 0, 100, 100);
        // the view's red top-left quarter fills the bitmap's top-left quarter
        Bitmap rendered = BitmapRenderUtil.renderView(view, 200, 200);
        // Rendering into 200 by 200 scales by two, so the red quarter covers bitmap pixels 0 to 99
        // on each axis; (5,5) and (95,95) both fall inside it.
        assertEquals(Color.RED, rendered.getPixel(5, 5));
        assertEquals(Color.RED, rendered.getPixel(95, 95));
        // (105,105) lies just past the scaled quarter and must not be red.
        assertTrue(rendered.getPixel(105, 105) != Color.RED);
    }

 
    private static byte[] readBinaryFile(InputStream stream) {
        // Reads the whole stream into one byte array, the form loadResizeRotateExternalImage
        // takes.
        return FileUtil.readBinaryStream(stream);
    }



	public void testScaleAndRotateIdentity() {
	    // runOnMainSync blocks until the runnable has finished on the main thread, so the test
	    // does not end before the checks run.
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testScaleAndRotateIdentity();
	            }
	        } );
	}
	
    // setup: create a square image
    // test: scale it 1.00, rotate it 0 degrees.
    //       the result matches the original image
	public void mainThread_testScaleAndRotateIdentity() {
		Log.d(LOG_TAG, "testScaleAndRotateIdentity");
        
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        Bitmap srcBm = Bitmap.createBitmap(2, 2, img_config);
        float  scale = 1.0f;
        int    rotation = 0;

        // Filter flag true; with scale 1 and no rotation only the output size is checked here, and
        // the pixel check follows in the next test.
        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, true);

        SSAssert.Assert(dstBm != null, "scaleRotateBitmap() failed");
        int bm_x = dstBm.getWidth();
        int bm_y = dstBm.getHeight();
        SSAssert.Assert(bm_x == 2, "wrong bitmap width"); 
        SSAssert.Assert(bm_y == 2, "wrong bitmap height"); 
	}
	
	
    // setup: create a square image with some colors in it
    // test: scale it 1.00, rotate it 0 degrees.
    //       the resulting pixel map matches the original
	public void testScaleAndRotateIdentityPixels() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testScaleAndRotateIdentityPixels();
	            }
	        } );
	}
    /**
     * Same identity transform as above, but with coloured pixels so the contents, not just the
     * size, are compared.
     */
    public void mainThread_testScaleAndRotateIdentityPixels() {
        String TEST_TAG = "testScaleAndRotateIdentityPixels";
        Log.d(LOG_TAG, TEST_TAG);
        
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        Bitmap srcBm = Bitmap.createBitmap(2, 2, img_config);
        assertTrue(TEST_TAG, srcBm != null);
        
        // draw a 2x2 square with some color
        Canvas  render_canvas = new Canvas(srcBm);
        Paint p = new Paint(0); // new Paint() anti-aliases on current Android, blurring single pixels
        p.setARGB(0xFF, 0xFF, 0x00, 0x00);
        render_canvas.drawPoint(0,0,p);
        render_canvas.drawPoint(1,0,p);
        p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        render_canvas.drawPoint(0,1,p);
        render_canvas.drawPoint(1,1,p);
        // Red over white confirms the drawing landed exactly before the transform is judged; any
        // blended pixel would print '?'.
        assertTrue(TEST_TAG, printBitmapCharacters(srcBm).equals("RR\nWW\n"));
        
        // test scale and rotate of copy
        // the result matches the original image
        float  scale = 1.0f;
        int    rotation = 0;

        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, true);

        assertTrue(TEST_TAG, dstBm != null);

        // test that sizes are correct
        int bm_x = dstBm.getWidth();
        int bm_y = dstBm.getHeight();
        assertTrue(TEST_TAG, bm_x == 2); 
        assertTrue(TEST_TAG, bm_y == 2);

        // test that contents are correct
        assertTrue(TEST_TAG, printBitmapCharacters(dstBm).equals("RR\nWW\n"));

    }
	
	//  create a square image
    //  scale it by double
	public void testScaleDouble() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testScaleDouble();
	            }
	        } );
	}
    /**
     * Blank source; only the output size is checked, so pixel contents play no part.
     */
    public void mainThread_testScaleDouble() {
        String TEST_TAG = "testScaleDouble";
        Log.d(LOG_TAG, TEST_TAG);
        
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        Bitmap srcBm = Bitmap.createBitmap(2, 2, img_config);

        // test create new bitmap at double scale
        float  scale = 2.0f;
        int    rotation = 0;

        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, true);

        assertTrue(TEST_TAG, dstBm != null);

        // test that sizes are correct
        int bm_x = dstBm.getWidth();
        int bm_y = dstBm.getHeight();
        // Scale 2 doubles each side: 2 by 2 becomes 4 by 4.
        assertTrue(TEST_TAG, bm_x == 4); 
        assertTrue(TEST_TAG, bm_y == 4);
    }

    
	public void testScaleDoublePixels() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testScaleDoublePixels();
	            }
	        } );
	}
    // create a square image with some color
    //   scale by double without filtering
    public void mainThread_testScaleDoublePixels() {
        String TEST_TAG = "testScaleDoublePixels";
        Log.d(LOG_TAG, TEST_TAG);
        
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        Bitmap srcBm = Bitmap.createBitmap(2, 2, img_config);
        assertTrue(TEST_TAG, srcBm != null);
        
        // draw a 2x2 square with some color
        Canvas  render_canvas = new Canvas(srcBm);
        Paint p = new Paint(0); // new Paint() anti-aliases on current Android, blurring single pixels
        p.setARGB(0xFF, 0xFF, 0x00, 0x00);
        render_canvas.drawPoint(0,0,p);
        render_canvas.drawPoint(1,0,p);
        p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        render_canvas.drawPoint(0,1,p);
        render_canvas.drawPoint(1,1,p);
        assertTrue(TEST_TAG, printBitmapCharacters(srcBm).equals("RR\nWW\n"));
        
        // test create new bitmap at double scale
        float  scale = 2.0f;
        int    rotation = 0;

        // Filtering off: the expected grid has each source pixel as a solid 2 by 2 block, which
        // blended edges would break into '?' characters.
        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, false);

        assertTrue(TEST_TAG, dstBm != null);

        // test that sizes are correct
        int bm_x = dstBm.getWidth();
        int bm_y = dstBm.getHeight();
        assertTrue(TEST_TAG, bm_x == 4); 
        assertTrue(TEST_TAG, bm_y == 4);

        // test that contents are correct
        assertTrue(TEST_TAG, printBitmapCharacters(dstBm).equals("RRRR\nRRRR\nWWWW\nWWWW\n"));
    }
   
    /**
     * Maps only exact opaque red, green, blue and white, plus both transparent and opaque black as
     * '0'; any other value, such as an anti-aliased mix, becomes '?' so blending shows up in the
     * grid.
     */
    public char pixelToCharacter(int pixel) {
        char character;
        if      (pixel == 0xFFFF0000) {character = 'R';}
        else if (pixel == 0xFF00FF00) {character = 'G';}
        else if (pixel == 0xFF0000FF) {character = 'B';}
        else if (pixel == 0xFFFFFFFF) {character = 'W';}
        else if (pixel == 0x00000000 || pixel==0xFF000000 ) {character = '0';}
        else {
            character = '?';
        }
        return character;
    }

    /**
     * Reverse lookup for the same letters; '0' and any unknown letter both give fully transparent,
     * so opaque black does not round-trip through the two methods.
     */
    public int characterToPixel(char character) {
        int pixel;
        
        if      (character == 'R') {pixel = 0xFFFF0000;}
        else if (character == 'G') {pixel = 0xFF00FF00;}
        else if (character == 'B') {pixel = 0xFF0000FF;}
        else if (character == 'W') {pixel = 0xFFFFFFFF;}
        else if (character == '0') {pixel = 0x00000000;}
        else {
            pixel = 0x00000000;
        }
        return pixel;
    }
    
    
    // create a text diagram of the bitmap, one line per row
    //      render channels: 0 (no color) R G B W, ? for anything else
    // example:  "RR\nWW\n"
    String printBitmapCharacters(Bitmap bitmap) {
        StringBuilder sb = new StringBuilder();
        
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        
        // Rows are the outer loop, so the text reads top to bottom with one line per row and a
        // newline after the last row too; a 2 by 2 red-over-white bitmap gives "RR\nWW\n".
        for (int y=0; y<height; y++) {
            for (int x=0; x<width; x++) {
                int p = bitmap.getPixel(x, y);
                char c = pixelToCharacter(p);
                String s = "" + c;
                sb.append(s);                
            }
            sb.append("\n");
        }
        return sb.toString();
    }

	public void testRotateSquare90() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testRotateSquare90();
	            }
	        } );
	}
    // create a square image with per channel color
    // scale 1
    // rotate 90
    public void mainThread_testRotateSquare90() {
        Log.d(LOG_TAG, "testRotateSquare90");
        
        String TEST_TAG = "BitmapRenderUtilTest.testRotateSquare90";

        // allocate the image
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        Bitmap         srcBm = Bitmap.createBitmap(2, 2, img_config);
        Canvas         render_canvas = new Canvas(srcBm);
        
        Paint p = new Paint(0); // new Paint() anti-aliases on current Android, blurring single pixels
        p.setARGB(0xFF, 0xFF, 0x00, 0x00);
        render_canvas.drawPoint(0,0,p);
        render_canvas.drawPoint(1,0,p);
        p.setARGB(0xFF, 0x00, 0xFF, 0x00);
        render_canvas.drawPoint(0,1,p);
        render_canvas.drawPoint(1,1,p);
        
        // Red top row over green bottom row.
        assertTrue(TEST_TAG, printBitmapCharacters(srcBm).equals("RR\nGG\n"));

        // test scale and rotate of copy
        float  scale = 1.0f;
        int    rotation = 90;

        // At 90 degrees the expected "GR\nGR\n" puts the old top row in the right column and the
        // old bottom row in the left, which is a clockwise turn.
        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, true);

        assertTrue(TEST_TAG, dstBm != null);

        // test that sizes are correct
        int bm_x = dstBm.getWidth();
        int bm_y = dstBm.getHeight();
        // A square keeps its 2 by 2 size when turned.
        assertTrue(TEST_TAG, bm_x == 2); 
        assertTrue(TEST_TAG, bm_y == 2);

        // test that contents are correct
        assertTrue(TEST_TAG, printBitmapCharacters(dstBm).equals("GR\nGR\n"));
    }

	public void testRotateRect90() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testRotateRect90();
	            }
	        } );
	}	
    //  create a rectangular image with one color per row
    //  rotate it 90 degrees
    public void mainThread_testRotateRect90() {
        Log.d(LOG_TAG, "testRotateRect90");
        
        String TEST_TAG = "BitmapRenderUtilTest.testRotateRect90";

        // allocate the image
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        // Two wide and four tall, one colour per row: red, green, blue, white.
        Bitmap         srcBm = Bitmap.createBitmap(2, 4, img_config);

        // initialize the image
        Canvas      render_canvas = new Canvas(srcBm);
        Paint p = new Paint(0); // new Paint() anti-aliases on current Android, blurring single pixels
        p.setARGB(0xFF, 0xFF, 0x00, 0x00);
        render_canvas.drawPoint(0,0,p);
        render_canvas.drawPoint(1,0,p);
        p.setARGB(0xFF, 0x00, 0xFF, 0x00);
        render_canvas.drawPoint(0,1,p);
        render_canvas.drawPoint(1,1,p);
        p.setARGB(0xFF, 0x00, 0x00, 0xFF);
        render_canvas.drawPoint(0,2,p);
        render_canvas.drawPoint(1,2,p);
        p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        render_canvas.drawPoint(0,3,p);
        render_canvas.drawPoint(1,3,p);
        assertTrue(TEST_TAG, printBitmapCharacters(srcBm).equals("RR\nGG\nBB\nWW\n"));

        // test scale and rotate of copy
        float  scale = 1.0f;
        int    rotation = 90;

        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, true);

        assertTrue(TEST_TAG, dstBm != null);

        // test that sizes are correct
        int dst_x = dstBm.getWidth();
        int dst_y = dstBm.getHeight();
        // Rotation swaps the sides, 2 by 4 becoming 4 by 2, and each output row reads the source
        // column from bottom to top, giving "WBGR".
        assertTrue(TEST_TAG, dst_x == 4); 
        assertTrue(TEST_TAG, dst_y == 2);

        // test that contents are correct
       assertTrue(TEST_TAG, printBitmapCharacters(dstBm).equals("WBGR\nWBGR\n"));
    }

	public void testRotateAndScaleRect() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testRotateAndScaleRect();
	            }
	        } );
	}
    // create a rectangular image
    // scale by 2
    // rotate by 90
    // the result is double the size and transposed
    public void mainThread_testRotateAndScaleRect() {
        Log.d(LOG_TAG, "testRotateAndScaleRect");
        
        String TEST_TAG = "BitmapRenderUtilTest.testRotateAndScaleRect";

        // make the image
        Bitmap.Config  img_config = Bitmap.Config.ARGB_8888;
        Bitmap         srcBm = Bitmap.createBitmap(2, 4, img_config);
        Canvas         render_canvas = new Canvas(srcBm);

        // initialize the image
        Paint p = new Paint(0); // new Paint() anti-aliases on current Android, blurring single pixels
        p.setARGB(0xFF, 0xFF, 0x00, 0x00);
        render_canvas.drawPoint(0,0,p);
        render_canvas.drawPoint(1,0,p);
        p.setARGB(0xFF, 0x00, 0xFF, 0x00);
        render_canvas.drawPoint(0,1,p);
        render_canvas.drawPoint(1,1,p);
        p.setARGB(0xFF, 0x00, 0x00, 0xFF);
        render_canvas.drawPoint(0,2,p);
        render_canvas.drawPoint(1,2,p);
        p.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        render_canvas.drawPoint(0,3,p);
        render_canvas.drawPoint(1,3,p);
        assertTrue(TEST_TAG, printBitmapCharacters(srcBm).equals("RR\nGG\nBB\nWW\n"));
        
        // test scale and rotate of copy
        float  scale = 2.0f;
        int    rotation = 90;

        // Scale 2 with filtering off, then 90 degrees: 2 by 4 becomes 4 by 8, then 8 by 4.
        Bitmap dstBm = BitmapRenderUtil.scaleRotateBitmap(srcBm, scale, rotation, false);

        assertTrue(TEST_TAG, dstBm != null);

        // test that sizes are correct
        int dst_x = dstBm.getWidth();
        int dst_y = dstBm.getHeight();
        assertTrue(TEST_TAG, dst_x == 8); 
        assertTrue(TEST_TAG, dst_y == 4);

        // Each source row becomes a two-column band, in the same bottom-to-top order as
        // testRotateRect90, repeated on all four output rows.
        assertTrue(TEST_TAG, printBitmapCharacters(dstBm).equals("WWBBGGRR\nWWBBGGRR\nWWBBGGRR\nWWBBGGRR\n"));
    }

	public void testResizeRotateExternalImage() {
	    getInstrumentation().runOnMainSync(
	        new Runnable() {
	            public void run() {
	                mainThread_testResizeRotateExternalImage();
	            }
	        } );
	}
    // load a raw image resource and resize it to a target size

    public void mainThread_testResizeRotateExternalImage() {
        String TEST_TAG = "BitmapRenderUtilTest.testResizeRotateExternalImage";

        // The timestamp is used only to form the file name "667890.jpg" passed to the loader.
        long time_stamp = 667890L;
        String filename = String.format("%d.jpg", time_stamp);
        StringBuilder bitmap_path = new StringBuilder();
        InputStream bitmap_stream;

        // The source image is the raw resource ring, read fully into bytes before the call.
        bitmap_stream = mActivity.getResources().openRawResource(R.raw.ring);
        SSAssert.Assert(bitmap_stream != null, "getResources() open failed");
        byte[] image_data = readBinaryFile(bitmap_stream);
        
        SSAssert.Assert(image_data != null, "imageData");

        // The minimum size comes from CameraPreviewView, while the requested size is fixed at 354
        // by 231.
        CameraSizeType min_offscreen_size = CameraPreviewView.getSystemMinSize();
        CameraSizeType best_size = new CameraSizeType(354, 231);
        Integer rotation = 0;
        
        ExternalStorageWriter storage_writer = new ExternalStorageWriter();
        // Storage watching is started before the load and stopped right after it, bracketing the
        // only call that receives the writer.
        storage_writer.startWatchingExternalStorage(mActivity);
        
        Bitmap bitmap = BitmapRenderUtil.loadResizeRotateExternalImage(image_data, filename, 
                bitmap_path, min_offscreen_size, best_size, rotation, storage_writer, null);
        
        storage_writer.stopWatchingExternalStorage(mActivity);
        
		assertTrue(TEST_TAG, bitmap != null);
		assertTrue(TEST_TAG, bitmap.getWidth() > 0);
		assertTrue(TEST_TAG, bitmap.getHeight() > 0);
		// The result must match the requested 354 by 231 exactly, not just be non-empty; the int
		// sizes widen to double for the comparison, which is exact for these values.
		assertTrue(TEST_TAG, bitmap.getWidth() == 354.0);
		assertTrue(TEST_TAG, bitmap.getHeight() == 231.0);
		
			
    }
    


}
