/*
 * Shows the roomview layout and, in onCreate, takes the image view's FrameLayout parent as the
 * container. On the first onStart it stacks a chair view holding a resource bitmap and an inflated
 * yes/no overlay on top of that container. doneWithRoomView finishes with RESULT_OK.
 */
package com.nordevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

// It manages overlay (yes/no)
public class RoomViewActivity extends Activity {

	private FrameLayout mMainView;
	private ImageView mImageView;	
	private RoomViewChairView chairView;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roomview);
				
		mImageView = (ImageView) this.findViewById(R.id.roomviewimage);
		if (mImageView == null)
			throw new RuntimeException("image view view is null");
        ViewParent parent = mImageView.getParent();
        if (parent == null)
            throw new RuntimeException("main view parent is null");
            
        // onStart adds children to this parent, so any other parent type fails here.
        if (parent instanceof FrameLayout) {
                	            	
            mMainView = (FrameLayout) parent;
        }
        else{
            throw new RuntimeException("main view parent is not a FrameLayout");
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (mImageView == null)
			throw new RuntimeException("mImageView is null");
				
		// The chair view and the overlay are added on the first start and stay for later starts.
		if (chairView != null)
			return;
		Bitmap chairBitmap = BitmapRenderUtil.loadBitmapFromResource(getResources(),  R.drawable.chair483);

		chairView = new RoomViewChairView (this);
		chairView.setBitmap(chairBitmap);
		mMainView.addView(chairView);
		
		// Inflated without a parent and then added after the chair view, so it is drawn above it.
		LinearLayout overlay = (LinearLayout) ((LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.yesnooverlay, null);
		mMainView.addView(overlay);
	}

	
	public void doneWithRoomView () {
		setResult (RESULT_OK);
	    finish();	
	}	
}
