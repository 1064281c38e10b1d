/*
 * Shows the bitmaprender layout and places a chair bitmap view over it in the image view's
 * FrameLayout parent. onCreate finds the views, onStart adds the chair once and sets up the
 * external storage writer and preferences, and onStop unregisters the writer's storage callback.
 */
package com.nordevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BitmapRenderUtilActivity extends Activity {

    ExternalStorageWriter extWriter;

    ImageView mImageView;
    FrameLayout mMainView;
    RoomViewChairView chairView;

    SnapShopSharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bitmaprender);

        mImageView = (ImageView)findViewById(R.id.bitmaprenderimage);

        if (mImageView == null) {
            throw new RuntimeException("image view view is null");
        }

        ViewParent mainView = mImageView.getParent();

        if (mainView == null) {
            throw new RuntimeException("main view parent is null");
        }

        // The parent must be a FrameLayout because onStart stacks the chair view on top of the
        // image with addView.
        if (!(mainView instanceof FrameLayout)) {
            throw new RuntimeException("main view parent is not a FrameLayout");
        }

        mMainView = (FrameLayout)mainView;
    }


    @Override
    public void onStart(){
        super.onStart();

        if (mImageView == null) {
            throw new RuntimeException("mImageView is null");
        }

        // The chair view is added on the first start and stays; each start creates a new writer.
        if (chairView == null) {
            // The chair drawable is decoded as RGB_565, so it has no transparency.
            Bitmap inBitmap = BitmapRenderUtil.loadBitmapFromResource(getResources(), R.drawable.chair483);
            chairView = new RoomViewChairView(this);
            chairView.setBitmap(inBitmap);
            mMainView.addView(chairView);
        }
        
        extWriter = new ExternalStorageWriter();

        // register external storage callback
        extWriter.startWatchingExternalStorage(this);

        preferences = new SnapShopSharedPreferences(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // unregister external storage callback
        if (extWriter != null) {
            // This undoes the registration made in onStart, so watching only lasts while the
            // activity is started.
            extWriter.stopWatchingExternalStorage(this);
        }
    }

    public void doneWithActivity() {
        // Reports success to the activity that started this one, then closes it.
        setResult(RESULT_OK);
        finish();
    }



}
