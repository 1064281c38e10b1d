/*
 * Fills the product grid with square placeholder cells while real data loads, sizing each cell
 * from the grid's measured width and the column count for the current orientation.
 */
package com.nordevex;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

class LoadingProductGridAdapter extends ArrayAdapter<LoadingProductItemData> {

	ScreenUtil	screenUtil;
	private CatalogNavActivity mActivity;
	
	public LoadingProductGridAdapter(CatalogNavActivity context, int resource,int textViewResourceId, List<LoadingProductItemData> objects)
	{
	       super(context, resource, textViewResourceId, objects);
	       this.mActivity = context;
	       
		   screenUtil = new ScreenUtil(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LoadingProductItemData	rowItem = getItem(position);
		
		ImageView				iv =  (ImageView) mActivity.getLayoutInflater().inflate(R.layout.productgridimageview, null);
		
		
		// The activity's mGridView must be a ProductGridView that has already been measured; a
		// measuredWidth of -1 is checked as not yet set.
		ProductGridView         pgv = (ProductGridView) mActivity.mGridView;
		
		int pgvWidth = pgv.measuredWidth;
		
		SSAssert.Assert(pgvWidth!=-1, "pgvWidth not set in onMeasure()");
		
		int numColumns = 3;
		
		if(screenUtil.getScreenOrientation()==Configuration.ORIENTATION_LANDSCAPE)
			numColumns = 4;
		
		// Columns are set on every call. A width of 900 in portrait gives 3 cells of 300 by 300,
		// and a width of 1000 in landscape gives 4 cells of 250, with integer division dropping
		// any remainder.
		pgv.setNumColumns(numColumns);
		
		// square icons
		int w = pgvWidth/numColumns;
		int h = w;
		
		iv.setLayoutParams(new AbsListView.LayoutParams(w,h));
		
		
		Integer drawable = R.drawable.dummy_100;
		iv.setImageResource(drawable);
		
		
		return iv;
	}

}
