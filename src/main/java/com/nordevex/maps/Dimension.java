/*
 * Width and height pair in pixels with getters and no setters, returned by UIHelper.getScreenSize.
 */
package com.nordevex.maps;

/**
 * Width and height in pixels.
 */
public class Dimension {
	private int width;
	private int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
