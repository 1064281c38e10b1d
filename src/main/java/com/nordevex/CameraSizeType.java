/*
 * Holds a pixel size as a plain pair; toString formats it as width then height joined by x, for
 * example 640x480.
 */
package com.nordevex;

/**
 * A camera preview or picture size in pixels.
 */
public class CameraSizeType {
	int width;
	int height;

	public CameraSizeType(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public String toString() {
		return width + "x" + height;
	}
}
