package com.nordevex.maps;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * This class calls by ItemClickListener to determine what
 * action should be performed on an item click.
 */
public interface ItemClickAction<T extends Adapter> {
	
	/**
	 * The method is invoked when the selection disappears from the adapter view.
	 * 
	 * @param parent
	 * 		 The adapter view that now contains no selected item
	 */
	public void onNothingSelected(AdapterView<T> parent);
	
	/**
	 * The method is called when a item in an adapter view has been selected.
	 * 
	 * @param parent 
	 * 		 The adapter view where the selection happened
	 * @param view
	 * 		 The view elements
	 * @param position
	 * 		 The position of the elements
	 * @param id
	 * 		 The row id of the item that was selected
	 * 
	 * @return	true if the click was handled, false otherwise
	 */
	public boolean onItemSelect(AdapterView<T> parent, View view, int position, long id);

}
