/*
 * Holds one bitmap and paints it unscaled at the view's origin; setBitmap calls invalidate so the
 * next frame shows the new image, and a null bitmap leaves the view blank.
 */
package com.nordevex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws one bitmap at its top left corner.
 */
public class RoomViewChairView extends View {
	private Bitmap bitmap;

	public RoomViewChairView(Context context) {
		super(context);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
}
