/*
 * Keeps the bitmap from setImage and paints it on each draw into a rectangle of the view's current
 * size, dropping its aspect ratio; setImage does not redraw, so loadImages must follow it.
 */
package com.syravik.android.picstitch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

/**
 * One collage cell's picture. It takes the whole size its cell offers and draws the picture
 * stretched over it, so the picture fills the cell. CollageActivity passes no Uri: the picture
 * comes through setImage.
 */
public class PicEditView extends View {

	Bitmap mBitmap = null;
	final Rect csBounds = new Rect();

	/**
	 * The uri is not used.
	 */
	public PicEditView(Context context, Uri uri) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	// Redraws the cell with the picture last given to setImage.
	public void loadImages(Context context) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			// Set on each draw, so a resize is followed; a 900x600 picture in a 300x300 cell is
			// drawn at 300x300.
			csBounds.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(mBitmap, null, csBounds, null);
		}
	}
}
