/*
 * Empty marker object; each instance stands for one placeholder cell in the loading product grid.
 */
package com.nordevex;

class LoadingProductItemData {
	
	
	
	LoadingProductItemData()
	{
		
	}
	
	
}
