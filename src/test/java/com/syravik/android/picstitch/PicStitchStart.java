/*
 * Builds and resumes the start activity, drains the main looper, then draws the window's whole
 * decor view into an ARGB bitmap of the same size and saves it as a lossless PNG.
 */
package com.syravik.android.picstitch;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: launches PicStitchTab and writes its screen to
 * target/picstitch-start.png. Not a test (the name has no "Test"), run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicStitchStart {

	@Test
	public void start() throws Exception {
		PicStitchTab activity = Robolectric.buildActivity(PicStitchTab.class).setup().get();
		// Runs work posted during start-up so that it shows in the capture.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative, so it resolves against the working directory; target must already
		// exist, or the stream throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/picstitch-start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
