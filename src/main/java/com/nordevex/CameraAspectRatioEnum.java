/*
 * Classes camera sizes as near 4:3, near 16:9, or anything else.
 */
package com.nordevex;

enum CameraAspectRatioEnum {
	ASPECT_4_3,
	ASPECT_16_9,
	ASPECT_OTHER
};
