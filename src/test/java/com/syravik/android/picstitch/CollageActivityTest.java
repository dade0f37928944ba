/*
 * Drives CollageActivity under Robolectric with native graphics, so bitmaps really encode and
 * decode as PNG and JPEG. Helpers open it with a layout position and page, write solid-colour PNGs
 * to the temp folder and play the host's part: pick answers the image picker for cell 1, and fill
 * then runs FeatherActivity on that picture and hands its result back. Each test then checks what
 * the activity shows, stores, broadcasts or starts after its clicks, idling the main looper
 * wherever a handler may have posted work.
 */
package com.syravik.android.picstitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.aviary.android.feather.FeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

	/**
	 * Setup runs create, start and resume; idling the main looper then runs anything the activity
	 * posted, so that work has happened before a test reads its views.
	 */
	private CollageActivity open(int position, int page) {
		Intent intent = new Intent().putExtra("position", position).putExtra("page", page);
		CollageActivity activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private File image(String name, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		// The temp folder is shared, so a later call with the same name overwrites the file; tests
		// reuse red.png at different sizes.
		File file = new File(System.getProperty("java.io.tmpdir"), name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless and ignores the quality, so the file holds the colour exactly.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Taps cell 1 and answers the picker with file, as the host would; returns what it started next. */
	private IntentForResult pick(CollageActivity activity, File file) {
		activity.findViewById(R.id.ll1).performClick();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, picker.requestCode);
		// The started intent is a chooser wrapper; the GET_CONTENT request itself rides in its
		// EXTRA_INTENT.
		Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
		assertEquals("image/*", content.getType());
		// Answers as a picker would, with RESULT_OK and a file Uri as data, which the activity
		// must then open itself.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Null when the activity started nothing more, as with storage unmounted.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Picks file for cell 1 and runs the editor stand-in on it, handing its result back. */
	private void fill(CollageActivity activity, File file) {
		// Needs mounted external storage: without it pick returns null and the next line fails.
		IntentForResult editor = pick(activity, file);
		assertEquals(FeatherActivity.class.getName(), editor.intent.getComponent().getClassName());
		// create() is enough because FeatherActivity sets its result and finishes inside onCreate;
		// that result code and data are then delivered under the editor's request.
		FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, editor.intent).create().get();
		shadowOf(activity).receiveResult(editor.intent, shadowOf(feather).getResultCode(), shadowOf(feather).getResultIntent());
	}

	/** JPEG keeps a solid colour only near its value. */
	private void assertNear(int expected, int actual) {
		// Each RGB channel may be off by up to 15 and alpha is not compared; a failure shows the
		// actual colour in hex.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 16
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
	}

	@Test
	public void opensTheChosenLayoutInAFrameSizedByTheStoredRatio() {
		// Committed before open because the activity reads the ratio while starting; ratio 3 is
		// expected to give a frame 1/1.6 of the screen width wide and 1/1.1 of it high, so a 320
		// px wide screen gives 200x290.
		RuntimeEnvironment.getApplication().getSharedPreferences("Ratios", Context.MODE_PRIVATE).edit().putInt("Ratio_What", 3).commit();
		CollageActivity activity = open(23, 0);
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.rectangleLay);
		assertEquals(1, frame.getChildCount());
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals((int) (width / 1.6f), frame.getWidth());
		assertEquals((int) (width / 1.1f), frame.getHeight());
		int[] cells = { R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4 };
		for (int id : cells) {
			assertTrue(frame.findViewById(id).hasOnClickListeners());
		}
		// Layout 23 of page 0 has exactly four cells, so ll5 must be absent.
		assertNull(frame.findViewById(R.id.ll5));
	}

	@Test
	public void getStringFromNumberNamesALayoutForEveryThumbnail() {
		CollageActivity activity = open(0, 0);
		// The prefix follows the page (tf for 0, fn for 1, s for 2), then the position in words;
		// an unknown page such as 9 falls back to tf.
		assertEquals("tf_zero", activity.getStringFromNumber(0, 0));
		assertEquals("fn_five", activity.getStringFromNumber(5, 1));
		assertEquals("s_one", activity.getStringFromNumber(1, 2));
		assertEquals("tf_twentythree", activity.getStringFromNumber(23, 0));
		assertEquals("tf_seven", activity.getStringFromNumber(7, 9));
		int[] lengths = { MyPhotoInterface.iTwo_FourLength, MyPhotoInterface.iFive_NineLength, MyPhotoInterface.iSingle_Length };
		// getIdentifier gives 0 for a name with no layout and inflating 0 throws, so every
		// position on every page must name a real layout that has at least cell ll1.
		for (int page = 0; page < 3; page++) {
			for (int position = 0; position < lengths[page]; position++) {
				String name = activity.getStringFromNumber(position, page);
				int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
				assertNotNull(name, LayoutInflater.from(activity).inflate(id, null).findViewById(R.id.ll1));
			}
		}
	}

	@Test
	public void aPickedAndEditedPictureFillsTheCellAndASecondPickReplacesIt() throws IOException {
		// The editor is only started with storage mounted; see the next test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CollageActivity activity = open(0, 0);
		fill(activity, image("red.png", 900, 600, Color.RED));
		// The picture view is placed as the first child of cell 1.
		assertSame(activity.mImgView1, activity.mLLayout1.getChildAt(0));
		Bitmap shown = activity.mImgView1.mBitmap;
		// The shown bitmap fits within imageWidth x imageHeight whatever the source size.
		assertTrue(shown.getWidth() <= activity.imageWidth && shown.getHeight() <= activity.imageHeight);
		assertNear(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		fill(activity, image("blue.png", 300, 200, Color.BLUE));
		// A second fill replaces the picture: cell 1 still has one child, now with another bitmap.
		assertEquals(1, activity.mLLayout1.getChildCount());
		assertNotEquals(shown, activity.mImgView1.mBitmap);

		activity.findViewById(R.id.ll1).performClick();
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled pick with no data must start no editor and leave the cell as it was.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, activity.mLLayout1.getChildCount());
	}

	@Test
	public void withoutMountedStorageAPickedPictureStartsNoEditor() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		CollageActivity activity = open(0, 0);
		// With storage unmounted a picked file starts nothing, so pick returns null.
		assertNull(pick(activity, image("red.png", 90, 60, Color.RED)));
	}

	/** Opens the colour dialog, moves its hue bar and closes it with button. */
	private void chooseHue(CollageActivity activity, int hue, int button) {
		// The dialog is the one AmbilWarnaDialog builds: child 0 of its view is the swatch, child
		// 1 the hue bar.
		activity.findViewById(R.id.stylecolor).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setProgress(hue);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void colourOkPaintsTheFrameAndCancelLeavesIt() {
		CollageActivity activity = open(0, 0);
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.rectangleLay);
		chooseHue(activity, 120, AlertDialog.BUTTON_POSITIVE);
		// Hue 120 gives Color.GREEN only at full saturation and value, which the dialog keeps from
		// the colour it started with.
		assertEquals(Color.GREEN, CollageActivity.mColor);
		assertEquals(Color.GREEN, ((ColorDrawable) frame.getBackground()).getColor());

		// Cancel after moving to hue 240, blue, must change neither the stored colour nor the
		// frame.
		chooseHue(activity, 240, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.GREEN, CollageActivity.mColor);
		assertEquals(Color.GREEN, ((ColorDrawable) frame.getBackground()).getColor());
	}

	@Test
	public void saveWritesTheFrameAsAJpegAndOffersToViewIt() {
		// Page 2 holds the single-picture layouts; the frame is painted blue so the saved JPEG has
		// a known colour.
		CollageActivity activity = open(0, 2);
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.rectangleLay);
		frame.setBackgroundColor(Color.BLUE);
		activity.findViewById(R.id.stylesave).performClick();

		// The path is read without idling, so the save must finish within the click.
		File saved = new File(activity.mCurrentPhotoPath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "enpicjoin"), saved.getParentFile());
		assertTrue(saved.getName(), saved.getName().matches("enpicjoin\\d{8}_\\d{6}\\.jpg"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath(), options);
		// outMimeType confirms JPEG encoding whatever the file's extension says.
		assertEquals("image/jpeg", options.outMimeType);
		// The JPEG is the frame at its laid-out size, pixel for pixel.
		assertEquals(frame.getWidth(), jpeg.getWidth());
		assertEquals(frame.getHeight(), jpeg.getHeight());
		assertNear(Color.BLUE, jpeg.getPixel(1, 1));

		// The first broadcast asks the media scanner to index the new file.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Photo Grid Collage", shadowOf(dialog).getTitle().toString());
		// The positive button of the follow-up dialog opens the saved file with ACTION_VIEW.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(saved), view.getData());
	}

	@Test
	public void shareSendsTheCapturedJpegThroughAChooser() {
		CollageActivity activity = open(1, 1);
		// Share also captures the frame to a file, then starts a chooser around an ACTION_SEND
		// whose EXTRA_STREAM is that file's Uri; the file must not be empty.
		activity.findViewById(R.id.styleshare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(new File(activity.mCurrentPhotoPath)), stream);
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void decodeSampledBitmapSamplesDownTowardsTheRequest() throws IOException {
		File file = image("big.png", 400, 300, Color.RED);
		// The first argument is null, so decoding from a path must work without it; the expected
		// 133x100 is 400x300 divided by 3.
		Bitmap sampled = CollageActivity.decodeSampledBitmapFromResource(null, file.getPath(), 100, 100);
		assertEquals(133, sampled.getWidth());
		assertEquals(100, sampled.getHeight());
		// A request larger than the picture leaves it whole, 400 wide.
		Bitmap whole = CollageActivity.decodeSampledBitmapFromResource(null, file.getPath(), 800, 800);
		assertEquals(400, whole.getWidth());

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// 4000x3000 towards 720x1280 is expected to give 2, although the width alone is over five
		// times the request.
		assertEquals(2, CollageActivity.calculateInSampleSize(options, 720, 1280));
	}
}
