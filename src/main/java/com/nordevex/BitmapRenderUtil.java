/*
 * Loads, scales, rotates and saves bitmaps for a camera and room-view flow, and maps screen
 * density to a bucket name. Images come from a file, raw bytes or a resource and are decoded to
 * RGB_565 unless they need alpha. loadResizeRotateExternalImage is the main path: decode, find a
 * rotation (given or from EXIF), pick an integer shrink factor, hand off to scaleRotateBitmap,
 * then write the result as JPEG through writeBitmapToJPEGFile under the name it stores in the
 * caller's StringBuilder. renderView and renderBitmapAtResolution stretch a view or bitmap onto a
 * new bitmap of the requested size without keeping aspect ratio.
 */
package com.nordevex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapRenderUtil {


    static public Bitmap loadBitmapFromFile(String filePath, boolean sampleDown) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
        
      if (sampleDown) {
            // A sample size of 2 halves each dimension, so a 4000x3000 file decodes to 2000x1500,
            // a quarter of the pixels.
            options.inSampleSize = 2;
      }

      // Null for a missing or undecodable file; the callers check for it.
      return BitmapFactory.decodeFile(filePath, options);
    }

    static public boolean writeBitmapToJPEGFile(String filePath, Bitmap bitmap) {
        boolean ret = false;
        
        FileOutputStream fileOutputStream = null;
        try {
            // If the file cannot be opened the method returns false before anything is encoded.
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException fnfe) {
            return false;
        }

        SSAssert.Assert(fileOutputStream != null, "fileOutputStream");

        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);


        // Quality 100 is the highest JPEG setting; the encoder writes into the buffer, which is
        // pushed to disk by the flush below.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        try {
            bos.flush();
            // Closing the buffered stream also closes the FileOutputStream it wraps, so true means
            // the data was flushed and the file released.
            bos.close();

            ret = true;
         }
         catch (IOException ioe) {
            Log.d("writeBitmapToFile", ioe.getMessage());
            try {
                // After a flush or close error the underlying stream is closed directly so the
                // file handle is not left open; the method still returns false.
                fileOutputStream.close();
            } catch (IOException closeError) {
            }
         }

        return ret;
    }
    
    static public Bitmap loadBitmapFromResource(Resources resources, int resId) {
      BitmapFactory.Options options = new BitmapFactory.Options();

      // Only these two drawables are decoded with 4 bytes per pixel; every other resource uses the
      // 2-byte RGB_565 format.
      if (resId == R.drawable.defaultbg_landscape || resId == R.drawable.defaultbg_portrait) {
            // default backgrounds keep their alpha channel
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      }
      else {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
      }

      Bitmap inBitmap = BitmapFactory.decodeResource(resources, resId, options);

      inBitmap.getConfig();

      return inBitmap;
    }
    static Bitmap renderView(final View view, int renderBitmapWidth, int renderBitmapHeight) {
        // The view must already be laid out: a zero width or height makes the scale below a
        // division by zero.
        int viewOrigWidth = view.getWidth();
        int viewOrigHeight = view.getHeight();
        
        // For a 540x960 view rendered into 1080x1920 both factors are 2; the axes are scaled
        // separately, so a mismatched aspect ratio stretches the view.
        float scaleX = (float)renderBitmapWidth / (float)viewOrigWidth;
        float scaleY = (float)renderBitmapHeight / (float)viewOrigHeight;

        Bitmap bitmapToRenderInto = Bitmap.createBitmap(renderBitmapWidth, renderBitmapHeight, Bitmap.Config.RGB_565);
        
        final Canvas c = new Canvas(bitmapToRenderInto);

        if (scaleX == 1.0 && scaleY == 1.0) {
            // don't transform in any way, view already has the target size
        }
        else {
            // The scale alone maps the whole view onto the whole bitmap.
            c.scale(scaleX, scaleY);
        }

        view.draw(c);

        return bitmapToRenderInto;
    }

    static Bitmap renderBitmapAtResolution(final Bitmap inBitmap, int renderBitmapWidth, int renderBitmapHeight) {
        // Unlike renderView this target keeps an alpha channel.
        Bitmap bitmapToRenderInto = Bitmap.createBitmap(renderBitmapWidth, renderBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmapToRenderInto);

        float bitmapOrigWidth = inBitmap.getWidth();
        float bitmapOrigHeight = inBitmap.getHeight();

        // Independent factors stretch the source to fill the target exactly: 100x50 into 200x200
        // gives scaleX 2 and scaleY 4.
        float scaleX = (float)renderBitmapWidth / bitmapOrigWidth;
        float scaleY = (float)renderBitmapHeight / bitmapOrigHeight;

        Matrix mtx = new Matrix();
        mtx.postScale(scaleX, scaleY);

        Paint paint = new Paint();
        c.drawBitmap(inBitmap, mtx, paint);
        
        return bitmapToRenderInto;
    }

    /**
     * Rotation must be 0, 90, 180 or 270; any other value hits the assertion and returns null.
     */
    static public Bitmap scaleRotateBitmap(Bitmap origBitmap, float scale, int rotationDegrees, boolean antiAlias) {    
        Bitmap outBitmap;

        if (rotationDegrees == 0 && scale == 1.0) {
            // The caller gets the same instance back when nothing changes, so it must compare
            // identity before recycling the input.
            outBitmap = origBitmap;
        }
        else {
            int resultingHeight;
            int resultingWidth;
            
            if (rotationDegrees == 0 || rotationDegrees == 180) {
                resultingWidth = origBitmap.getWidth();
                resultingHeight = origBitmap.getHeight();
            }
            else if (rotationDegrees == 90 || rotationDegrees == 270) {
                // when rotated +90 or +270 swap the dimensions
                resultingWidth = origBitmap.getHeight();
                resultingHeight = origBitmap.getWidth();                
            }
            else {
                SSAssert.Assert(false, "invald rotationDegrees " + rotationDegrees);
                return null;
            }


            SSAssert.Assert(Float.isInfinite(scale) == false, "scale is infinite");
            
            // The compound assignment truncates toward zero: a width of 333 scaled by 0.5 becomes
            // 166.
            resultingWidth *= scale;
            resultingHeight *= scale;

            final int bitmapOrigWidth =  origBitmap.getWidth();
            final int bitmapOrigHeight = origBitmap.getHeight();

            float origCenterX = bitmapOrigWidth / 2f;
            float origCenterY = bitmapOrigHeight / 2f;

            // The output center is taken after scaling, so the image ends up centered in the
            // smaller or larger bitmap.
            float resultCenterX = resultingWidth / 2f;
            float resultCenterY = resultingHeight / 2f;

            outBitmap = Bitmap.createBitmap(resultingWidth, resultingHeight, Bitmap.Config.RGB_565);

            SSAssert.Assert(outBitmap.isMutable(), "bitmap not mutable");

            final Canvas c = new Canvas(outBitmap);
            final Paint paint = new Paint();
            paint.setFilterBitmap(antiAlias);

            final Matrix mtx = new Matrix();

            // Order matters: move the source center to the origin, rotate about it, move it to the
            // output center, then scale about that center. Example: 400x200, 90 degrees, scale 0.5
            // gives a 100x200 output; source corner (0,0) goes to (-200,-100), rotates to
            // (100,-200), moves to (150,-100) and scales to (100,0), the output's top-right
            // corner.
            mtx.setTranslate(-origCenterX, -origCenterY);
            mtx.postRotate(rotationDegrees);
            mtx.postTranslate(resultCenterX, resultCenterY);
            mtx.postScale(scale, scale, resultCenterX, resultCenterY);
            c.drawBitmap(origBitmap, mtx, paint);
        }

        return outBitmap;
    }

    /**
     * intermediateImagePath is an in-out argument: if empty it receives "<suffix>.jpg", and the
     * scaled image is written under that name in external storage. The returned bitmap is the
     * scaled, rotated copy, or null if decoding fails.
     */
    static Bitmap loadResizeRotateExternalImage(
            byte[] imageData,
            String imagePath,
            StringBuilder intermediateImagePath,
            CameraSizeType minOffscreenSize,
            CameraSizeType bestSize,
            Integer rotatedDegreesInteger,
            ExternalStorageWriter extWriter, // external storage writer we can use for writing to external storage
            String imageFilenameSuffix

            ) {

        Bitmap outBitmap;

        SSAssert.Assert(extWriter != null, "extWriter is null");
        SSAssert.Assert(intermediateImagePath != null, "intermediateImagePath is null");

        String originalImageFilename = null;

        if (imagePath == null && imageData == null) {
            SSAssert.Assert(false, "imageData and imagePath can't both be null");
        }

        // either we know the rotation or need to read it from the EXIF header of the
        // original image

        int currentRotationDegrees = 0;
        
        boolean readRotationFromEXIF = false;

        // A caller-supplied rotation skips EXIF entirely; EXIF can only be read from a file path.
        if (rotatedDegreesInteger == null) {
            readRotationFromEXIF = true;
        }

        if (imageFilenameSuffix == null) {
            // Without a suffix the current time in milliseconds names the intermediate file.
            long time = System.currentTimeMillis();
            imageFilenameSuffix = Long.toString(time);
        }

        BitmapFactory.Options opt = new BitmapFactory.Options();

        // load the image
        if (imageData != null) {
            outBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, opt);
            if (outBitmap == null) {
                return null;
            }
        }
        else {
            SSAssert.Assert(imagePath != null, "imagePath");
            // File input is decoded at full size; shrinking happens later in scaleRotateBitmap.
            outBitmap = loadBitmapFromFile(imagePath, false);
            if (outBitmap == null) {
                return null;
            }
            originalImageFilename = imagePath;
        }

        // A non-empty builder is left as given, so the caller can choose the output name.
        if (intermediateImagePath.length() == 0)
        {
            String theImageFilename = String.format("%s.jpg", imageFilenameSuffix);

            intermediateImagePath.append(theImageFilename);
        }
        
        if (readRotationFromEXIF) {
            // get the orientation information from the EXIF header
            // of the original image

            if (imageData != null) {
                SSAssert.Assert(false, "must have written JPEG to disk");
            }

            ExifInterface exif = null;

            try {
                String readEXIFHeaderFilename = imagePath;

                if (imagePath == null) {
                    readEXIFHeaderFilename = ExternalStorageWriter.concatExternalStoragePath(originalImageFilename);
                }

                exif = new ExifInterface(readEXIFHeaderFilename);
            } catch(IOException ioe) {

            }

            SSAssert.Assert(exif != null, "could not open original JPEG to read EXIF tags");

            String cameraWidth = null, cameraHeight = null;
            // The rotation is only taken from EXIF when orientation is present and both stored
            // dimensions are non-empty and non-zero; otherwise it stays 0.
            boolean foundValidEXIFHeaders = true;

            cameraWidth = getExifTag(exif, ExifInterface.TAG_IMAGE_WIDTH);
            cameraHeight = getExifTag(exif, ExifInterface.TAG_IMAGE_LENGTH);
            String cameraOrientation = getExifTag(exif, ExifInterface.TAG_ORIENTATION);
            if (cameraOrientation.length() == 0) {
                foundValidEXIFHeaders = false;
            }

            if (cameraWidth.length() == 0 || cameraWidth.equals("0")) {
                foundValidEXIFHeaders = false;
            }

            if (cameraHeight.length() == 0 || cameraHeight.equals("0")) {
                foundValidEXIFHeaders = false;
            }

            if (foundValidEXIFHeaders) {

                String result = "";

                // This text is only written to the debug log and has no effect on the result.
                result += "Date & Time: "+getExifTag(exif, ExifInterface.TAG_DATETIME)+"\n\n";
                result += "Flash: "+getExifTag(exif, ExifInterface.TAG_FLASH)+"\n";
                result += "GPS Latitude: "+getExifTag(exif, ExifInterface.TAG_GPS_LATITUDE)+"\n";
                result += "GPS Latitude Ref: "+getExifTag(exif, ExifInterface.TAG_GPS_LATITUDE_REF)+"\n";
                result += "GPS Longitude: "+getExifTag(exif, ExifInterface.TAG_GPS_LONGITUDE)+"\n";
                result += "GPS Longitude Ref: "+getExifTag(exif, ExifInterface.TAG_GPS_LONGITUDE_REF)+"\n";
                result += "Image Length: "+getExifTag(exif, ExifInterface.TAG_IMAGE_LENGTH)+"\n";
                result += "Image Width: "+getExifTag(exif, ExifInterface.TAG_IMAGE_WIDTH)+"\n\n";

                result += "Camera Make: "+getExifTag(exif, ExifInterface.TAG_MAKE)+"\n";
                result += "Camera Model: "+getExifTag(exif, ExifInterface.TAG_MODEL)+"\n";
                result += "Camera White Balance: "+getExifTag(exif, ExifInterface.TAG_WHITE_BALANCE)+"\n";

                result += "Camera Orientation: "+cameraOrientation+"\n";

                Log.d("BitmapRenderUtil", result);

                // The default 0 is ORIENTATION_UNDEFINED, which the next check treats as normal.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                Log.d("BitmapRenderUtil exifOrientation", String.valueOf(orientation));

                if (orientation == ExifInterface.ORIENTATION_UNDEFINED || orientation == ExifInterface.ORIENTATION_NORMAL) {
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                }
                else if (orientation != ExifInterface.ORIENTATION_ROTATE_90
                        && orientation != ExifInterface.ORIENTATION_ROTATE_180
                        && orientation != ExifInterface.ORIENTATION_ROTATE_270
                        && orientation != ExifInterface.ORIENTATION_TRANSPOSE
                        && orientation != ExifInterface.ORIENTATION_TRANSVERSE) {
                    // assume normal
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                    SSAssert.Assert(false, "unmatched EXIF orientation header");
                }

                // Transpose and transverse also involve a mirror, which this rotation-only path
                // cannot reproduce; they fall through to the final else and get 0 degrees.
                if (orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE)
                {
                    SSAssert.Assert(false, "unsupported EXIF orientation header");
                }

                if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                    currentRotationDegrees = 0;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    currentRotationDegrees = 90;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    currentRotationDegrees = 180;
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    currentRotationDegrees = 270;
                }
                else {
                    currentRotationDegrees = 0;
                    SSAssert.Assert(false, "unmatched rotation constant " + orientation);
                }
            }
        }
        if (bestSize == null) {
            // With no size given, the decoded bitmap's own dimensions are used, so the width check
            // below only matters when the caller passes one.
            bestSize = new CameraSizeType(outBitmap.getWidth(), outBitmap.getHeight());
        }
        else {
            SSAssert.Assert(bestSize.width == outBitmap.getWidth(), "image width mismatch: "+bestSize.width+" != "+outBitmap.getWidth());
        }

        // The image is only shrunk by a whole-number divisor of the width. For a 1024 minimum and
        // 3264x2448 source the ratio 0.3137 inverts to 3.19, rounds to 3, and the output is
        // 1088x816. When the reciprocal rounds to 1 or less, meaning the source is not wider than
        // about 1.5 times the minimum, the factor is 1 and the image is never enlarged.
        float widthScaleFactor = (float)minOffscreenSize.width / bestSize.width;
        float reciprocalFactor = Math.round(1.0f/widthScaleFactor);

        float minShrinkReciprocal = 1.001f;
        if (reciprocalFactor < minShrinkReciprocal) {
            widthScaleFactor = 1.0f;
        }
        else {
            widthScaleFactor = 1.0f / reciprocalFactor;
        }

        SSAssert.Assert(Float.isInfinite(widthScaleFactor) == false, "widthScaleFactor is infinite");
        int widthAfterScaleFactor = Math.round(bestSize.width * widthScaleFactor);
        // Height uses the width factor so the aspect ratio is kept.
        int heightAfterScaleFactor = Math.round(bestSize.height * widthScaleFactor);

        // scale the image bitmap and rotate it by the given or EXIF rotation
        // amount.

        boolean antiAlias = false;

        int rotationDegrees;
        if (rotatedDegreesInteger != null) {
            // An explicit rotation overrides whatever the EXIF block held.
            rotationDegrees = rotatedDegreesInteger.intValue();
        }
        else {
            rotationDegrees = currentRotationDegrees;
        }

        // Filtering is off, so scaling picks nearest pixels rather than interpolating.
        Bitmap copy = scaleRotateBitmap(outBitmap, widthScaleFactor, rotationDegrees, antiAlias);

        if (outBitmap != copy) {
            // The full-size decode is freed as soon as a separate copy exists; it is kept when
            // scaleRotateBitmap returned the same object.
            outBitmap.recycle();
            outBitmap = null;
        }

        int scaledWidth = copy.getWidth();
        int scaledHeight = copy.getHeight();

        SSAssert.Assert(scaledWidth > 0.0, "scaledWidth");
        SSAssert.Assert(scaledHeight > 0.0, "scaledHeight");

        String fullPath = ExternalStorageWriter.concatExternalStoragePath(intermediateImagePath.toString());


        // The JPEG is re-encoded from the scaled copy, so any EXIF data in the source is not
        // carried into the intermediate file.
        boolean success = BitmapRenderUtil.writeBitmapToJPEGFile(fullPath, copy);

        SSAssert.Assert(success, "writeToExternalStorage failed");

        return copy;



    }

    private static String getExifTag(ExifInterface exif, String tag)
    {
        String attribute = exif.getAttribute(tag);

        // Missing tags become an empty string, letting the EXIF checks call length() and equals()
        // without null tests.
        return (null != attribute ? attribute : "");
    }

    /**
     * The JPEG bytes are stored as given without decoding or re-encoding; the returned full path
     * is built from the same "<suffix>.jpg" name used for the write.
     */
    static public String saveBitmapData(byte[] jpegData, String imageFilenameSuffix, ExternalStorageWriter extWriter) {

        String imageFilename = String.format("%s.jpg", imageFilenameSuffix);

        // the path the picture was saved to
        String path = ExternalStorageWriter.concatExternalStoragePath(imageFilename);

        boolean success = extWriter.writeToExternalStorage(imageFilename, jpegData);

        SSAssert.Assert(success, "writeToExternalStorage failed");

        return path;
    }

    static public float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Density is the scale from dp to pixels, e.g. 1.0 at 160 dpi and 2.0 at 320 dpi.
        return metrics.density;
    }

    static public String getDensityName(Context context){
        float density = context.getResources().getDisplayMetrics().density;
        // Thresholds are checked from highest down, so each value takes the largest bucket it
        // reaches: 2.625 returns xhdpi and 0.75 returns ldpi.
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }
}
