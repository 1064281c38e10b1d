package com.nordevex;

// simple immutable object for linear gallery
class LoadingGalleryItemData {
	
}
