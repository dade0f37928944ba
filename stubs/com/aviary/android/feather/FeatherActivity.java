/*
 * Stand-in for the Aviary photo editor, which is not served here and is not rebuilt: it offers no
 * editing. It reads the picture at its data Uri, scales it down to at most "max-image-size" on its
 * longer side, writes it as a JPEG of quality "output-quality" to the "output" Uri and returns
 * RESULT_OK with that Uri as its data, or RESULT_CANCELED when it cannot read or write.
 */
package com.aviary.android.feather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri output = intent.getParcelableExtra("output");
		int maxSize = intent.getIntExtra("max-image-size", Integer.MAX_VALUE);
		setResult(RESULT_CANCELED);
		try {
			InputStream in = getContentResolver().openInputStream(intent.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null && output != null) {
				float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
				if (scale < 1) {
					bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
							Math.round(bitmap.getHeight() * scale), true);
				}
				OutputStream out = getContentResolver().openOutputStream(output);
				bitmap.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra("output-quality", 90), out);
				out.close();
				setResult(RESULT_OK, new Intent().setData(output));
			}
		} catch (IOException e) {
			Log.w("FeatherActivity", "cannot edit " + intent.getData(), e);
		}
		finish();
	}
}
