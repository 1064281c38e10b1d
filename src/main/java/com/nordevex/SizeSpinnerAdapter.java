/*
 * Spinner adapter for a list of sizes. Both the closed view and each drop-down row come from
 * getCustomView. It inflates a wheel_item row, crops this position's slice from a horizontal strip
 * image, and labels the row from the entry's "name" and "dim" values.
 */
package com.nordevex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class SizeSpinnerAdapter extends ArrayAdapter<Object>
{
	private SSPlistArray skylightSizes;
	private int sizesImage;
	private LayoutInflater inflater;
	private Context mContext;

	protected SizeSpinnerAdapter(Context ctxt, SSPlistArray sizes, int resourceId)
	{
		// The item text view id is passed as the resource argument, but both views are built by
		// getCustomView.
		super(ctxt, R.id.text_item, sizes);
		skylightSizes = sizes;
		sizesImage = resourceId;
		inflater = (LayoutInflater)ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = ctxt;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so every call inflates a new row and decodes the strip again.
		View row = inflater.inflate(R.layout.wheel_item, parent, false);
		
		TextView label = (TextView) row.findViewById(R.id.text_item);
		ImageView icon = (ImageView) row.findViewById(R.id.icon_item);

		Bitmap sizesBitmap = BitmapFactory.decodeResource(mContext.getResources(), sizesImage);
		int frameCnt = getCount();
		// The strip is divided evenly by the item count. For example, a 400-pixel-wide strip with
		// 4 items gives slices 100 wide, and position 2 starts at x=200.
		float frameWd = ((float)sizesBitmap.getWidth()) / frameCnt;
		int frameHt = sizesBitmap.getHeight();
		
		float fleft = position * frameWd;
		
		try
		{
			int left = Math.round(fleft);
			
			// 53 is min wd for iconitem.
			int wd = (int)frameWd;
			// A slice narrower than 53 pixels is widened and extends into the next frame. If the
			// crop runs past the bitmap's edge, createBitmap throws, the catch logs it, and the
			// icon stays empty.
			if (wd < 53) {
				wd = 53;
			}
			Bitmap sizeBitmap = Bitmap.createBitmap(sizesBitmap, left, 0, wd, frameHt, null, false);
			icon.setImageBitmap(sizeBitmap);
		} catch (Exception userException)
		{
			userException.printStackTrace();
		}

		if (label != null)
		{
			label.setMaxLines(2);
			// The title is parsed as HTML, so markup in the name or dim values is rendered rather
			// than shown literally.
			label.setText(Html.fromHtml(getItemText(position)));
		}

		return (row);
	}

	protected String getItemText(int position)
	{
		SSPlistDict dict = skylightSizes.getDict(position);
		// For example, name "Small" and dim "2x2" give "Small (2x2)".
		String title = dict.getString("name") + " (" + dict.getString("dim") + ")";

		return(title);
	}
}
