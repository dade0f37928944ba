package com.syravik.android.picstitch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Shows the layout thumbnails as one grid page per action bar tab. Page, tab and thumbnail array
 * share one index, and that index is sent to CollageActivity as "page".
 */
public class PicStitchTab extends SherlockActivity implements ActionBar.TabListener, MyPhotoInterface, View.OnClickListener, AdListener
{

	ViewPager csViewPager = null;							// Pager Variable
	ArrayList<Integer[]> csPagerChilds = null; 				// Collects the thumbnail arrays of each ViewPager tab
	ArrayList<String> csTabNamesList = null; 				// Stores the Tab Names
	DisplayMetrics csDispMetrics = null; 					// Collects the Display Metrics of the device (H, w, Ratio)
	LinearLayout csTopLay = null; 							// Top Layout (Consists the Ratio Buttons)

	MyPagerAdapter csPagerAdapter = null;					// Main Pager Adapter
	SharedPreferences csPref = null;						// Saves the selected ratio (Buttons in Top Layout)
	SharedPreferences.Editor csPrefEdit = null;

	float fScreenWidth = 0;
	float fScreenHeight = 0;

	// Grid Properties
	int iGridCommonH = 0;		// Common (Storage) for better Ratios (Auto Fit ON)
	int iGridCommonW = 0;		// Common (Storage) for better Ratios (Auto Fit ON)

	int iGridHeight = 0;		// USed Height
	int iGridWidth = 0;			// USed Width
	int iPagePos = 0;			// Current page kept while the pager is re-rendered

	// Just Take the Button ID's
	int[] csRatioButtons =
	{
			R.id.ratio1Btn, R.id.ratio2Btn, R.id.ratio3Btn, R.id.ratio4Btn
	};

	private String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";

	
	private InterstitialAd interstitial;
	public Boolean bIsFirstTimeSkipAd = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme_Sherlock);

		setContentView(R.layout.viewpageslay);
		
		bIsFirstTimeSkipAd = true;

		if (getSupportActionBar() != null)
		{
			setTitle("Select Grid");
			getSupportActionBar().setIcon(R.drawable.topcolor);

			getActivityResources();			// Init all the Activity Variables (or) Button (or) Buttons Etc..
			AddChildsAndImages();			// Add Thumbnails from Drawable
			addTabs();						// Add the Tabs
			setAdapter(0);					// Main Adapter (Adds the Page)
			setPageChangeListener(); 		// Page Touch Listener
			
		}

		else
		{
			Toast.makeText(getApplicationContext(), "Action bar null", Toast.LENGTH_LONG).show();
		}
		
		
		// Create the interstitial.
	    interstitial = new InterstitialAd(this, MY_INTERSTITIAL_UNIT_ID);

	    // Create ad request.
	    AdRequest adRequest = new AdRequest();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);
		
		// Set Listener
		interstitial.setAdListener(this);
	}
	
	@Override
	public void onResume()
	{
		  super.onResume();
		  
		  Log.v("RTAG","Inside onResume Value:"+bIsFirstTimeSkipAd);
		  // Show the interstitial on every resume except the first one.
		  
		  if(!bIsFirstTimeSkipAd)
		  {
			  Log.v("RTAG","Inside Ad Flag"+interstitial.isReady());
			  if(interstitial.isReady())
			  {
				  Log.v("RTAG","Inside Interstitial Show");
				  interstitial.show();
			  }	
			  else
			  {
				  AdRequest adRequest = new AdRequest();
			      interstitial.loadAd(adRequest);
			  }
		  }
	    bIsFirstTimeSkipAd = false;
	  }

	public void setLayoutParams()
	{
		LinearLayout.LayoutParams csP = (LinearLayout.LayoutParams) csTopLay.getLayoutParams();
		// The top bar gets a tenth of the display height and the pager the rest. For a height of
		// 1280, that is 128 and 1152.
		csP.height = (int) (fScreenHeight / 10);
		csTopLay.setLayoutParams(csP);

		LinearLayout.LayoutParams csP1 = (LinearLayout.LayoutParams) csViewPager.getLayoutParams();
		csP1.height = (int) (fScreenHeight - (fScreenHeight / 10));
		csViewPager.setLayoutParams(csP1);
	}

	public void getActivityResources()
	{
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		csDispMetrics = getResources().getDisplayMetrics();
		getScreenDiagonalInches(csDispMetrics);

		// Assign All Button Listeners
		for (int id : csRatioButtons)
		{
			Button csBtn = (Button) findViewById(id);
			csBtn.setOnClickListener(this);
		}

		csTopLay = (LinearLayout) findViewById(R.id.topButtonLay); 		// Top Layout (Assigned to Change the Layout)
		csViewPager = (ViewPager) findViewById(R.id.myPager); 			// Simple Pager View (Only Touch Actions Setup Needed)
		csPagerChilds = new ArrayList<Integer[]>(); 					// Stores the thumbnails of each tab
		csTabNamesList = new ArrayList<String>();						// Stores Tab Name
		fScreenHeight = csDispMetrics.heightPixels;
		fScreenWidth = csDispMetrics.widthPixels;

		iGridCommonH = (int) (fScreenWidth / 4);
		iGridCommonW = (int) (fScreenWidth / 4);

		// Get Last View Selected Ratio (Initiate the Grid)
		csPref = getSharedPreferences("Ratios", Context.MODE_MULTI_PROCESS);
		// Defaults to ratio 1 on first run. The saved ratio must be applied before the first
		// adapter is built, because getView reads iGridHeight and iGridWidth.
		int iRatio = csPref.getInt("Ratio_What", 1);
		getRatios(iRatio);
		// Needs csTopLay, csViewPager and fScreenHeight, which are all assigned above.
		setLayoutParams();		// Resize the top layout and the pager
	}

	/**
	 * Sizes come from a quarter of the screen width for both sides, so ratio 1 is square. With a
	 * width of 720, the base is 180: ratio 2 gives 128 x 180 (h x w), ratio 3 gives 180 x 128, and
	 * ratio 4 gives 128 x 112. Any other value keeps the previous sizes but is still saved.
	 */
	public void getRatios(int iRatio)
	{
		if (iRatio == 1)
		{
			iGridHeight = iGridCommonH;
			iGridWidth = iGridCommonW;
		}
		else if (iRatio == 2)
		{

			iGridHeight = (int) (iGridCommonH / 1.4);
			iGridWidth = iGridCommonW;

		}
		else if (iRatio == 3)
		{

			iGridHeight = iGridCommonH;
			iGridWidth = (int) (iGridCommonW / 1.4);

		}
		else if (iRatio == 4)
		{

			iGridHeight = (int) (iGridCommonH / 1.4);
			iGridWidth = (int) (iGridCommonW / 1.6);

		}

		csPref = getSharedPreferences("Ratios", Context.MODE_MULTI_PROCESS);
		csPrefEdit = csPref.edit();
		csPrefEdit.putInt("Ratio_What", iRatio);
		// commit writes synchronously, so the ratio is stored before the pager is rebuilt.
		csPrefEdit.commit(); 		// Save it in System

	}

	// Returns the screen diagonal in inches
	public float getScreenDiagonalInches(DisplayMetrics metrics)
	{
		float fInches = 0;
		int widthPixels = metrics.widthPixels;
		int heightPixels = metrics.heightPixels;

		float widthDpi = metrics.xdpi;
		float heightDpi = metrics.ydpi;

		float widthInches = widthPixels / widthDpi;
		float heightInches = heightPixels / heightDpi;

		fInches = (float) Math.sqrt((Math.pow(widthInches, 2) + Math.pow(heightInches, 2)));

		return fInches;

	}

	public void AddChildsAndImages()
	{
		// Initialize the Thumbnails !
		Integer[] csImages = new Integer[iSingle_Length]; 									// 2 Images
		Integer[] csImages1 = null;
		Integer[] csImages2 = null;
		for (int i = 0; i < csImages.length; i++)
		{
			// getIdentifier returns 0 when no drawable has this name, so a missing file gives a
			// thumbnail with no background rather than an error.
			csImages[i] = getResources().getIdentifier("s" + i, "drawable", getPackageName());
		}
		csImages1 = new Integer[iTwo_FourLength]; 								// 29 Images
		for (int i = 0; i < csImages1.length; i++)
		{
			csImages1[i] = getResources().getIdentifier("tf" + i, "drawable", getPackageName());
		}
		csImages2 = new Integer[iFive_NineLength]; 								// 21 Images
		for (int i = 0; i < csImages2.length; i++)
		{
			csImages2[i] = getResources().getIdentifier("fn" + i, "drawable", getPackageName());
		}

		// The add order fixes each page index: "tf" thumbnails are page 0, "fn" page 1 and "s"
		// page 2. Tab names below must be added in the same order, or tabs and pages will not
		// match.
		csPagerChilds.add(csImages1); 								// Get Array Pos--- 0
		csPagerChilds.add(csImages2); 								// Get Array Pos--- 1
		csPagerChilds.add(csImages); 								// Get Array Pos--- 2

		csTabNamesList.add("2 to 4");
		csTabNamesList.add("5 to 9");
		csTabNamesList.add("1");

	}

	public void addTabs()
	{
		for (int i = 0; i < csTabNamesList.size(); i++)
		{
			ActionBar.Tab csTab = getSupportActionBar().newTab();
			csTab.setText(csTabNamesList.get(i));
			csTab.setTabListener(this);
			getSupportActionBar().addTab(csTab);
		}

	}

	/**
	 * A new adapter is built on each call so changed grid sizes apply to every page, not only
	 * pages created later.
	 */
	public void setAdapter(int iCurrentPage)
	{
		csPagerAdapter = new MyPagerAdapter();
		csViewPager.setAdapter(csPagerAdapter);
		csViewPager.setCurrentItem(iCurrentPage);
	}

	public void setPageChangeListener()
	{
		csViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// Tab positions equal page positions, so swiping selects the matching tab.
				getSupportActionBar().selectTab(getSupportActionBar().getTabAt(position));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	// Action bar Tabs :)
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		// The reverse of onPageSelected: choosing a tab moves the pager to the page with the same
		// index.
		csViewPager.setCurrentItem(getSupportActionBar().getSelectedTab().getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{

	}

	// ---------------------------------------------------------------------------------------
	/************************************************************************************************
	 * * MAIN PAGE TOUCH EVENTS * *==================================================================
	 * * +Grid CLick is to capture the CurrentTab Pager
	 ***********************************************************************************************/
	public class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return csPagerChilds.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{

			container.removeView((View) object);
		}

		AdapterView.OnItemClickListener csGridListener = new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.v("PhotoFrameGrid", "Grid Tag value  : " + parent.getTag() + " Grid Position   : " + position);
				// The tag is the page index set as a String in setGridViewWithTag, so it always
				// parses.
				int mPage = Integer.parseInt((String) parent.getTag());
				Intent csIntent = new Intent(PicStitchTab.this, CollageActivity.class);
				csIntent.putExtra("position", position);
				csIntent.putExtra("page", mPage);
				startActivity(csIntent);
			}
		};

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{

			GridView csGridView = new GridView(PicStitchTab.this);
			csGridView = setGridViewWithTag(csGridView, position);

			MyGridAdapter csAdap = new MyGridAdapter(position);

			csGridView.setAdapter(csAdap);
			// Returns the GridView itself as the page key, so isViewFromObject compares by
			// identity.
			csViewPager.addView(csGridView);

			return csGridView;
		}

		public GridView setGridViewWithTag(GridView csGridView, int iTagValue)
		{
			csGridView.setNumColumns(3); // Try to do in XML
			csGridView.setGravity(Gravity.CENTER);
			csGridView.setColumnWidth((int) (fScreenWidth / 3));
			csGridView.setTag(String.valueOf(iTagValue));
			csGridView.setOnItemClickListener(csGridListener);
			csGridView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			csGridView.setPadding(5, 5, 5, 5); // Decorative Margin
			csGridView.setCacheColorHint(0);
			csGridView.setVerticalSpacing(25);
			csGridView.setHorizontalSpacing(25);

			return csGridView;
		}
	}

	/*******************************************************************
	 * GRID ADAPTER *==========================================================*Assigns
	 * Thumbnails of Collage Page LayOut
	 ***********************************************************************/

	public class MyGridAdapter extends BaseAdapter
	{
		int iPage = 0;
		Integer[] csArray = null;

		public MyGridAdapter(int page)
		{
			iPage = page;
		}

		@Override
		public int getCount()
		{
			// csArray is set here, so getView depends on getCount having run first for this
			// adapter.
			csArray = csPagerChilds.get(iPage);
			return csArray.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = (LayoutInflater) PicStitchTab.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View csView = inflater.inflate(R.layout.pagersdesign, null);

			ImageView csImage = ((ImageView) csView.findViewById(R.id.PagerImageView));
			csImage.setBackgroundResource(csArray[position]);

			ViewGroup.LayoutParams csParams = csImage.getLayoutParams();
			csParams.height = iGridHeight;
			csParams.width = iGridWidth;
			csImage.setLayoutParams(csParams);

			return csView;
		}

	}

	@Override
	public void onClick(View v)
	{
		// Traverse throgh all Buttons

		int i = 1;
		for (int id : csRatioButtons)
		{
			// Test Target View Id with that Buttons Id
			if (v.getId() == id)
			{
				getRatios(i); // Change the Ratio to ->X

				// Re-Render ViewPager (Remove all Childs from View and REset
				// Adapter)
				this.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (csViewPager != null)
						{

							// Keep the current page so the rebuilt adapter opens on the same tab.
							iPagePos = csViewPager.getCurrentItem();
							Log.v("Kanagu", "Log clicked and notified");
							csViewPager.removeAllViews(); // Destroy all
							csViewPager = null; // Release Pager Memory
							csViewPager = (ViewPager) findViewById(R.id.myPager); // Re-Assign
							setAdapter(iPagePos); // Re-Render Adapter
						}
					}
				});

				break;
			}
			i++;
		}
	}

	@Override
	public void onDismissScreen(Ad arg0) {
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}
	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
	}
}
