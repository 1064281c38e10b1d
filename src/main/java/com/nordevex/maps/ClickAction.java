package com.nordevex.maps;

import android.view.View;

/**
 * Action what have to done by click on any UI component 
 */
public interface ClickAction {
	
	/**
	 * @param v
	 * 		 component what was clicked 
	 */
	boolean actionPerformed(View v);

}
