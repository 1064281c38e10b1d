/*
 * Records the size part of each width measure spec in measuredWidth before the grid measures
 * itself. The field stays -1 until the first measure pass, so code reading it must handle that
 * unmeasured value.
 */
package com.nordevex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that keeps the width it was last measured with; the grid adapters size their square
 * cells from it.
 */
public class ProductGridView extends GridView {
	int measuredWidth = -1;

	public ProductGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set before super.onMeasure, which already asks the adapter for its first child.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
