/*
 * Stand-in for the Aviary editor library, which is not served here: only the size holder that
 * DecodeUtils.decode takes.
 */
package com.aviary.android.feather.library.utils;

public class ImageLoader {

	public static class ImageSizes {
	}
}
