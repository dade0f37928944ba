/*
 * Tests the grid picker under Robolectric: start builds and resumes PicStitchTab, and settle then
 * advances the looper clock so delayed posts run before any check. Pages are found by their index,
 * given as a string, used as a view tag. The ratio tests read sizes back from the activity's
 * fields and from the Ratios preferences. CountingTab counts ad failures, which InterstitialAd
 * here reports synchronously inside loadAd, so the count is exact right after each resume.
 */
package com.syravik.android.picstitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.ads.Ad;
import com.google.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PicStitchTabTest {

	private PicStitchTab start() {
		PicStitchTab activity = Robolectric.buildActivity(PicStitchTab.class).setup().get();
		settle();
		return activity;
	}

	private void settle() {
		// Runs everything due within the next 100 ms of looper time, not only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private GridView page(PicStitchTab activity, int page) {
		// Each pager page is a GridView tagged with its index as a string; a page not in the view
		// tree gives null.
		return (GridView) activity.csViewPager.findViewWithTag(String.valueOf(page));
	}

	@Test
	public void startShowsTabsThumbnailsAndTopBar() {
		PicStitchTab activity = start();
		assertEquals("Select Grid", activity.getTitle().toString());
		String[] tabs = { "2 to 4", "5 to 9", "1" };
		// 29 layouts for two to four pictures, 21 for five to nine, 2 single ones.
		int[] counts = { 29, 21, 2 };
		assertEquals(3, activity.getSupportActionBar().getTabCount());
		assertEquals(3, activity.csViewPager.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(tabs[i], activity.getSupportActionBar().getTabAt(i).getText());
			assertEquals(counts[i], activity.csPagerChilds.get(i).length);
			for (int id : activity.csPagerChilds.get(i)) {
				// 0 is never a valid resource id, so each thumbnail must have resolved to a real
				// drawable.
				assertNotEquals(0, id);
			}
		}
		GridView grid = page(activity, 0);
		assertEquals(29, grid.getAdapter().getCount());
		assertEquals(3, grid.getNumColumns());
		// Thumbnails are set as the background of the cell view.
		assertNotNull(grid.getChildAt(0).findViewById(R.id.PagerImageView).getBackground());

		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The top bar takes a tenth of the screen height and the pager the rest; a 475 px screen
		// gives 47 and (int) 427.5 = 427, one pixel short of the whole.
		assertEquals(height / 10, activity.csTopLay.getHeight());
		assertEquals((int) (height - height / 10f), activity.csViewPager.getLayoutParams().height);
	}

	@Test
	public void tabsAndPagerStayInStep() {
		PicStitchTab activity = start();
		activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(2));
		// Tabs and pager are linked both ways: selecting a tab turns the page, and turning the
		// page selects its tab.
		assertEquals(2, activity.csViewPager.getCurrentItem());
		activity.csViewPager.setCurrentItem(1);
		assertEquals(1, activity.getSupportActionBar().getSelectedTab().getPosition());
	}

	@Test
	public void ratioButtonResizesThumbnailsStoresRatioAndKeepsPage() {
		PicStitchTab activity = start();
		activity.csViewPager.setCurrentItem(1);
		// Ratio 4 chosen on page 1 must resize the thumbnails yet keep page 1 current.
		activity.findViewById(R.id.ratio4Btn).performClick();
		settle();

		assertEquals(1, activity.csViewPager.getCurrentItem());
		assertEquals(4, activity.getSharedPreferences("Ratios", Context.MODE_PRIVATE).getInt("Ratio_What", 0));
		// Ratio 4 is expected to give thumbnails 1/1.4 of the common height high and 1/1.6 of the
		// common width wide.
		int height = (int) (activity.iGridCommonH / 1.4), width = (int) (activity.iGridCommonW / 1.6);
		View thumbnail = page(activity, 1).getChildAt(0).findViewById(R.id.PagerImageView);
		assertEquals(height, thumbnail.getHeight());
		assertEquals(width, thumbnail.getWidth());

		// A fresh start reads the stored ratio back, so its sizes match without a click.
		PicStitchTab next = start();
		assertEquals(height, next.iGridHeight);
		assertEquals(width, next.iGridWidth);
	}

	@Test
	public void getRatiosSizesByRatioAndKeepsSizesForAnUnknownOne() {
		PicStitchTab activity = start();
		int base = activity.iGridCommonW;
		// Ratio 2 shortens the height and ratio 3 the width, each to iGridCommonW / 1.4; a base of
		// 140 gives 100 for the short side.
		activity.getRatios(2);
		assertEquals((int) (base / 1.4), activity.iGridHeight);
		assertEquals(base, activity.iGridWidth);
		activity.getRatios(3);
		assertEquals(base, activity.iGridHeight);
		assertEquals((int) (base / 1.4), activity.iGridWidth);
		// An unknown ratio keeps the sizes of the previous call but is still stored.
		activity.getRatios(7);
		assertEquals(base, activity.iGridHeight);
		assertEquals((int) (base / 1.4), activity.iGridWidth);
		assertEquals(7, activity.getSharedPreferences("Ratios", Context.MODE_PRIVATE).getInt("Ratio_What", 0));
	}

	@Test
	public void thumbnailTapOpensCollageWithPositionAndPage() {
		PicStitchTab activity = start();
		GridView grid = page(activity, 1);
		// Item 4 on page 1 must start CollageActivity with position 4 and page 1 as extras.
		grid.performItemClick(grid.getChildAt(4), 4, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CollageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(4, started.getIntExtra("position", -1));
		assertEquals(1, started.getIntExtra("page", -1));
	}

	/** Counts what the ad stand-in reports: it never has an ad, so each load fails. */
	public static class CountingTab extends PicStitchTab {
		/**
		 * Public and static so Robolectric can create the subclass by reflection; the field counts
		 * failures since creation.
		 */
		int iFailed = 0;

		@Override
		public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
			// Only counts here, so a failed load has no other effect.
			iFailed++;
		}
	}

	@Test
	public void everyResumeButTheFirstAsksForAnAdAgain() {
		ActivityController<CountingTab> controller = Robolectric.buildActivity(CountingTab.class).setup();
		// The first resume, inside setup, asks for no ad; each later resume loads one, which fails
		// at once and adds one to the count.
		assertEquals(0, controller.get().iFailed);
		controller.pause().resume();
		assertEquals(1, controller.get().iFailed);
		controller.pause().resume();
		assertEquals(2, controller.get().iFailed);
	}
}
