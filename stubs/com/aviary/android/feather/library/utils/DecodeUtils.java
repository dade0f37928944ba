/*
 * Stand-in for the Aviary editor library, which is not served here: decodes a picture sampled down
 * to fit within a given size.
 */
package com.aviary.android.feather.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class DecodeUtils {

	/**
	 * Decodes the picture at uri with the smallest power-of-two sample size that fits it within
	 * maxWidth x maxHeight; null when it cannot be read or decoded.
	 */
	public static Bitmap decode(Context context, Uri uri, int maxWidth, int maxHeight, ImageLoader.ImageSizes sizes) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			options.inSampleSize = 1;
			while ((options.outWidth + options.inSampleSize - 1) / options.inSampleSize > maxWidth
					|| (options.outHeight + options.inSampleSize - 1) / options.inSampleSize > maxHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(context, uri, options);
		} catch (IOException e) {
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
