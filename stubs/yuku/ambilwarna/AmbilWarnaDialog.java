/*
 * Stand-in for the AmbilWarna colour picker library, which is not served here: a small colour
 * dialog of its own, a swatch over a hue bar, starting at the given colour. OK reports the chosen
 * colour, Cancel reports nothing chosen.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onOk(AmbilWarnaDialog dialog, int color);

		void onCancel(AmbilWarnaDialog dialog);
	}

	private final float[] hsv = new float[3];
	private final AlertDialog dialog;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		Color.colorToHSV(color, hsv);
		final View swatch = new View(context);
		swatch.setBackgroundColor(Color.HSVToColor(hsv));
		SeekBar hue = new SeekBar(context);
		hue.setMax(359);
		hue.setProgress((int) hsv[0]);
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only hue moves; saturation and value stay those of the starting colour, while
				// the library lets them be picked too.
				hsv[0] = progress;
				swatch.setBackgroundColor(Color.HSVToColor(hsv));
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 96);
		view.addView(hue);
		// No cancel listener is set, so Back or a tap outside closes it without onCancel, unlike
		// the library.
		dialog = new AlertDialog.Builder(context)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				})
				.create();
	}

	public void show() {
		dialog.show();
	}
}
