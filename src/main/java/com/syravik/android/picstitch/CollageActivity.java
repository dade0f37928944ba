/*
 * Builds a photo collage screen. A frame, sized from a saved ratio setting, holds a grid layout
 * inflated by name from the launching intent's "position" and "page" extras, and tapping any of up
 * to nine cells opens an image chooser. The chosen image goes to FeatherActivity for editing. The
 * URI it returns is decoded within two-thirds-of-screen bounds and placed in the cell stored in
 * the static mCurrentGrid. The color button tints the frame background. Save and share copy the
 * frame's drawing cache to a timestamped JPEG on external storage, register it with the media
 * scanner, and then show a view/share dialog or open a share chooser.
 */
package com.syravik.android.picstitch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.library.utils.DecodeUtils;
import com.aviary.android.feather.library.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

public class CollageActivity extends Activity implements MyPhotoInterface, OnClickListener {
	
	/**
	 * Set in onCreate to the screen size divided by 1.5 and passed to DecodeUtils.decode as the
	 * target bounds; a 1080x1920 screen gives 720x1280.
	 */
	public int imageWidth;
	public int imageHeight;

    /**
     * Dialog id for showDialog and onCreateDialog; dialog ids are kept apart from activity request
     * codes, so sharing the value 1 with cell 1 does not clash.
     */
    private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String FOLDER_NAME = "enpicstitch";
    private String mSessionId;
    /**
     * Still null when onCreate passes it to every PicEditView constructor.
     */
    Uri mUri;
    
    String strMethodNames[] = {"One,Two,Three,Four"};

	Button csColorBtn;
	Button csSaveBtn;
	Button csShareBtn;
	/**
	 * Last color picked in the color dialog; it is painted on csRectangleLay, so it shows in saved
	 * images.
	 */
	public static int mColor;
	
	LinearLayout csCommRectLinLay = null;
	/**
	 * Cell number 1 to 9 whose image is out for editing; 0 means none is pending. Set when the
	 * chooser returns and reset to 0 once the edited bitmap is placed.
	 */
	public static int mCurrentGrid;
	
	ImageView csImage1 = null;
	ImageView csImage2 = null;
	ImageView csImage3 = null;
	ImageView csImage4 = null;
	
    /**
     * One view per grid cell, created once in onCreate and attached to the matching mLLayout only
     * when that cell first gets an image.
     */
    PicEditView mImgView1,mImgView2,mImgView3,mImgView4,mImgView5,mImgView6,mImgView7,mImgView8,mImgView9;
    /**
     * Cell containers looked up in the inflated grid; a cell is null when the chosen layout has no
     * view with that id.
     */
    LinearLayout mLLayout1,mLLayout2,mLLayout3,mLLayout4,mLLayout5,mLLayout6,mLLayout7,mLLayout8,mLLayout9;
    /**
     * Folder returned by createFolders; getNextFileName needs it to exist, or editing is refused.
     */
    private File mGalleryFolder;
	
	/**
	 * Inflated grid layout; it stays null if inflation fails, and then nothing is added to the
	 * frame.
	 */
	View csSelectedView = null;
	
	/**
	 * Frame that holds the grid. setLayoutParams sizes it, and captureScreen saves its drawing
	 * cache, so the saved image has the frame's size and background color.
	 */
	FrameLayout csRectangleLay;
	
	/**
	 * Bitmap decoded from the latest editor result, before it is handed to a cell's PicEditView.
	 */
	public static Bitmap mSBmp;
	
	/**
	 * Frame height and width in pixels, set by getRatios; both stay 0 when the stored ratio is not
	 * 1 to 4.
	 */
	float fRecSize = 0;
	float fRecSizeWidth = 0;
	
	/**
	 * pickFromGallery uses 1 to 9 as request codes for the cells, so these codes must stay outside
	 * that range to keep the onActivityResult branches apart.
	 */
	public final int ACTION_REQUEST_GALLERY = 21;
	public final int ACTION_REQUEST_CAMERA = 22;
	public final int ACTION_REQUEST_TEXT = 23;
	public final int ACTION_REQUEST_EFFECTS = 24;
	public final int ACTION_REQUEST_FEATHER = 100;
	public final int INVALID_IMAGE = 1000;
	public String LOG_TAG = "Tag";
	/**
	 * File the editor is told to write to, set in startFeather.
	 */
	public String mOutputFilePath;
	public String mFileName = null;
	/**
	 * Absolute path of the last saved collage; shareImage reads it, so sharing needs an earlier
	 * successful save.
	 */
	public String mCurrentPhotoPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     
		// Worked example: a 1080-pixel-wide screen gives imageWidth 720.
		DisplayMetrics csMetrics = getResources().getDisplayMetrics();
		imageWidth  = (int) (csMetrics.widthPixels/1.5);
		imageHeight = (int) (csMetrics.heightPixels/1.5);
	     
		// The content view must be set before getActivityResources and setSelectedLayout look up
		// views by id.
		setContentView(R.layout.homelayout);

	     mCurrentGrid = 0;
		 getActivityResources();
	     setSelectedLayout();
	   
	    // The nine cell views are built once here and reused for every later image placed in their
	    // cell.
	    mUri = null;
	    mImgView1 = new PicEditView( this, mUri);   
	    mImgView2 = new PicEditView( this, mUri);   
	    mImgView3 = new PicEditView( this, mUri);   
	    mImgView4 = new PicEditView( this, mUri);   
	    mImgView5 = new PicEditView( this, mUri);   
	    mImgView6 = new PicEditView( this, mUri);   
	    mImgView7 = new PicEditView( this, mUri);   
	    mImgView8 = new PicEditView( this, mUri);   
	    mImgView9 = new PicEditView( this, mUri);   
	    
	    // Made at startup so startFeather has a folder for the editor's output file.
	    mGalleryFolder = createFolders();
	}
	
	/**
	 * Reads "Ratio_What" (default 1) and derives both frame sides from the screen width alone.
	 * With width 1080 and ratio 2, the height is 1080/1.6 = 675 and the width is 1080/1.1 ≈ 981.8,
	 * which setLayoutParams truncates to 981.
	 */
	public void getRatios() {

    	// MODE_MULTI_PROCESS makes the file be reloaded, so a value written by another process is
    	// picked up.
    	SharedPreferences csPref = getSharedPreferences("Ratios", MODE_MULTI_PROCESS);
    	int iWhat = csPref.getInt("Ratio_What", 1);

		DisplayMetrics csMetrics = getResources().getDisplayMetrics();

		// Ratio 1 is square, 2 is wider than tall, and 3 is taller than wide; 4 is also taller
		// than wide and smaller: 771 by 635 on a 1080-pixel screen.
		if( iWhat == 1 ) {
			fRecSize = (float) (csMetrics.widthPixels/1.1);
			fRecSizeWidth = (float) (csMetrics.widthPixels/1.1);
		} else if( iWhat == 2 ) {
			fRecSize = (float) (csMetrics.widthPixels/1.6);
			fRecSizeWidth = (float) (csMetrics.widthPixels/1.1);
		} else if( iWhat == 3 ) {
			fRecSize = (float) (csMetrics.widthPixels/1.1);
			fRecSizeWidth = (float) (csMetrics.widthPixels/1.6);
		} else if( iWhat == 4 ) {
			fRecSize = (float) (csMetrics.widthPixels/1.4);
			fRecSizeWidth = (float) (csMetrics.widthPixels/1.7);
		} 
	}	
	
	/**
	 * The activity itself listens to the three buttons, so onClick tells them apart by id.
	 */
	public void getActivityResources() {
		
		csColorBtn = (Button) findViewById(R.id.stylecolor);
		csSaveBtn = (Button) findViewById(R.id.stylesave);
		csShareBtn = (Button) findViewById(R.id.styleshare);
		
		csColorBtn.setOnClickListener(this);
		csSaveBtn.setOnClickListener(this);	
		csShareBtn.setOnClickListener(this);	
		
	}
	
	

	/**
	 * Maps cell ids ll1 to ll9 to request codes 1 to 9; onActivityResult uses that code to know
	 * which cell gets the image.
	 */
	OnClickListener myListener= new OnClickListener(){
		 public void onClick(View v){
			 switch(v.getId()) {
			 	case R.id.ll1:
					 Log.v(strTag, "Lay 1 clicked");
					 pickFromGallery(1);

			        break;
			 	case R.id.ll2:
					 Log.v(strTag, "Lay 2 clicked");
					 pickFromGallery(2);

			        break;
			 	case R.id.ll3:
					 Log.v(strTag, "Lay 3 clicked");
					 pickFromGallery(3);

			        break;
			 	case R.id.ll4:
					 Log.v(strTag, "Lay 4 clicked");
					 pickFromGallery(4);

			        break;
			 	case R.id.ll5:
					 Log.v(strTag, "Lay 5 clicked");
					 pickFromGallery(5);
			        break;
			 	 	
			 	case R.id.ll6:
					 Log.v(strTag, "Lay 6 clicked");
					 pickFromGallery(6);
			        break;
			        
			 	 case R.id.ll7:
						 Log.v(strTag, "Lay 4 clicked");
					 pickFromGallery(7);
				        break;
				 	case R.id.ll8:
						 Log.v(strTag, "Lay 5 clicked");
					 pickFromGallery(8);
				        break;
				 	 	
				 	case R.id.ll9:
						 Log.v(strTag, "Lay 6 clicked");
					 pickFromGallery(9);
				        break;
				     
		 	} 
		 	   }
		 
	};
	
	public void setSelectedLayout() {
		
		// Must come first because it looks up csRectangleLay, which the inflated layout is added
		// to below.
		setLayoutParams();
		// With no extras both stay 0, and the name becomes "tf_zero".
		int iSelectedLay = 0;
		int iSelectedCategory = 0;
		
		Bundle csBundle = getIntent().getExtras();
		if( csBundle != null ) {
			
			iSelectedLay = csBundle.getInt("position");
			iSelectedCategory = csBundle.getInt("page");
			
		}
		
		/* Setting Layout Here */
		Log.v(strTag, "Method Name  : " + getStringFromNumber( iSelectedLay, iSelectedCategory ) );
		try {
			// getIdentifier returns 0 when no layout has that name; inflating 0 then throws, the
			// catch below handles it, and csSelectedView stays null.
			int iLayoutID = getResources().getIdentifier(
													getStringFromNumber( iSelectedLay, iSelectedCategory ),
													"layout",
													getPackageName()
													);
	           // Inflated with no parent; it is attached to csRectangleLay only after every lookup
	           // has run.
	           csSelectedView = LayoutInflater.from(CollageActivity.this).inflate(iLayoutID, null);
          // A layout with fewer cells returns null for the rest, so each listener below is
          // attached only to cells that exist.
          mLLayout1 = (LinearLayout)csSelectedView.findViewById(R.id.ll1);
	           mLLayout2 = (LinearLayout)csSelectedView.findViewById(R.id.ll2);
	           mLLayout3 = (LinearLayout)csSelectedView.findViewById(R.id.ll3);
	           mLLayout4 = (LinearLayout)csSelectedView.findViewById(R.id.ll4); 
	           mLLayout5 = (LinearLayout)csSelectedView.findViewById(R.id.ll5);  
	           mLLayout6 = (LinearLayout)csSelectedView.findViewById(R.id.ll6);  
	           mLLayout7 = (LinearLayout)csSelectedView.findViewById(R.id.ll7);  
	           mLLayout8 = (LinearLayout)csSelectedView.findViewById(R.id.ll8); 
	           mLLayout9 = (LinearLayout)csSelectedView.findViewById(R.id.ll9);
	           
	           if(mLLayout1 != null) mLLayout1.setOnClickListener(myListener);
	           if(mLLayout2 != null) mLLayout2.setOnClickListener(myListener);
	           if(mLLayout3 != null) mLLayout3.setOnClickListener(myListener);
	           if(mLLayout4 != null) mLLayout4.setOnClickListener(myListener);
	           if(mLLayout5 != null) mLLayout5.setOnClickListener(myListener);
	           if(mLLayout6 != null) mLLayout6.setOnClickListener(myListener);
	           if(mLLayout7 != null) mLLayout7.setOnClickListener(myListener);
	           if(mLLayout8 != null) mLLayout8.setOnClickListener(myListener);
	           if(mLLayout9 != null) mLLayout9.setOnClickListener(myListener);
		}catch(Exception csEx) {
			Log.v(strTag, "Exception occured");
		}
		
		if( csSelectedView != null)
			csRectangleLay.addView(csSelectedView);
		
	}

	public void setLayoutParams( ) {

		// Must run first so fRecSize and fRecSizeWidth are set before they are applied.
		getRatios();
		csRectangleLay = (FrameLayout) findViewById(R.id.rectangleLay);

   	 	// The cast assumes the frame's parent gives it margin layout params; the float sizes are
   	 	// truncated to whole pixels.
   	 	ViewGroup.MarginLayoutParams csParams = 
   	 			(ViewGroup.MarginLayoutParams) csRectangleLay.getLayoutParams( );
			 
   	 	csParams.width = (int) fRecSizeWidth;
   	 	csParams.height = (int) fRecSize;
   	 	
   	 	csRectangleLay.setLayoutParams(csParams);
   	 	
	}
	
	/**
	 * Builds a layout resource name from a page prefix (0 gives tf_, 1 gives fn_, 2 gives s_, any
	 * other value tf_) and the English word for the number. Above 20, "twenty" is followed by the
	 * word for the last digit, so 23 on page 1 gives "fn_twentythree". The value 20 itself takes
	 * "twenty" from the table.
	 */
	public String getStringFromNumber(int iNumber, int iPageNo) {
		
		String strNamesArr[] = { "zero", "one", "two", "three", "four", 
								"five", "six", "seven", "eight", "nine",
								"ten", "eleven", "twelve", "thirteen", "fourteen",
								"fifteen", "sixteen", "seventeen", "eighteen", "nineteen",
								"twenty"};
		
		String strName = "tf_";
		
		if( iPageNo == 2 ) {
			strName = "s_";
		} else if( iPageNo == 0 ) {
			strName = "tf_";
		} else if( iPageNo == 1) {
			strName = "fn_";
		}

		if( iNumber > 20) {
			strName += "twenty";
			iNumber %= 10;
		}
		
		if( iNumber < strNamesArr.length) {
			strName += strNamesArr[iNumber];
		}
		
		return strName;
	}
    
	
	@Override
	public void onClick( View csView) {

		
		switch(csView.getId() ) {
			case R.id.stylecolor:
				
				    // The dialog opens on opaque red; OK stores the color and paints the frame,
				    // and cancel changes nothing.
				    AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xFFFF0000, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				            @Override
				            public void onOk(AmbilWarnaDialog csColDialog, int iColor) {
				            	mColor = iColor;
				            	csRectangleLay.setBackgroundColor(mColor);
				            }
				                
				            @Override
				            public void onCancel(AmbilWarnaDialog csColDialog) {
				                // cancel was selected by the user
				            }
				    });
				    
				    dialog.show();
				    
			 	
				break;
			// Save ends in the view/share dialog; share skips it and opens the share chooser at
			// once.
			case R.id.stylesave:					
						captureScreen(false);
					break;
			case R.id.styleshare:
					captureScreen(true);
					
					break;
		}
	}

	
    private void pickFromGallery(int frm) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);       
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, " Choose a Picture ");
        startActivityForResult(chooserIntent, frm);
    }
    /**
     * Runs in two stages: a cell request code sends the picked image to the editor, and the
     * editor's code 100 places the edited bitmap. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("TAG", "PSA > Inside onActivityResult ");
        if (resultCode == RESULT_OK) {
            if (requestCode >= 1 && requestCode <= 9) {
            	// Stored before leaving for the editor, because the editor's request code 100 does
            	// not say which cell asked.
            	mCurrentGrid = requestCode;
                handleImage( data.getData() );
            } else if (requestCode == ACTION_REQUEST_FEATHER) {
            	
	           	if (null != data) {
	            		Bundle extra = data.getExtras();
	            		if (null != extra) {
		            		extra.getBoolean("bitmap-changed");
	               	}
            	}
	             	// Decoded from the URI the editor returns, within the imageWidth by
	             	// imageHeight bounds.
	             	mSBmp = loadimage(data.getData());
	            	// The range check skips placement when no cell is pending.
	            	if (mSBmp!= null && mCurrentGrid >0 && mCurrentGrid <10){
	            		
	        		switch(mCurrentGrid)
	        		{
	        		case 1:
	                	// The view is added only the first time; a view that already has a parent
	                	// cannot be added again. Later images just replace its bitmap.
	                	if (mImgView1.getParent() == null) mLLayout1.addView(mImgView1);
	                	mImgView1.setImage(mSBmp);
	                	mImgView1.loadImages(this);
	        			break;
	        		case 2:
	                	if (mImgView2.getParent() == null) mLLayout2.addView(mImgView2);
	                	mImgView2.setImage(mSBmp);
	                	mImgView2.loadImages(this);
	        			break;
	        		case 3:
	                	if (mImgView3.getParent() == null) mLLayout3.addView(mImgView3);
	                	mImgView3.setImage(mSBmp);
	                	mImgView3.loadImages(this);
	        			break;
	        		case 4:
	                	if (mImgView4.getParent() == null) mLLayout4.addView(mImgView4);
	                	mImgView4.setImage(mSBmp);
	                	mImgView4.loadImages(this);
	        			break;
	        		case 5:
	                	if (mImgView5.getParent() == null) mLLayout5.addView(mImgView5);
	                	mImgView5.setImage(mSBmp);
	                	mImgView5.loadImages(this);
	        			break;
	        		case 6:
	                	if (mImgView6.getParent() == null) mLLayout6.addView(mImgView6);
	                	mImgView6.setImage(mSBmp);
	                	mImgView6.loadImages(this);
	        			break;
	        		case 7:
	                 if (mImgView7.getParent() == null) mLLayout7.addView(mImgView7);
		            mImgView7.setImage(mSBmp);
		            mImgView7.loadImages(this);
			    break;
		
		 			case 8:
		            	if (mImgView8.getParent() == null) mLLayout8.addView(mImgView8);
		            	mImgView8.setImage(mSBmp);
		            	mImgView8.loadImages(this);
					break;
	
	 			case 9:
	            	if (mImgView9.getParent() == null) mLLayout9.addView(mImgView9);
	            	mImgView9.setImage(mSBmp);
	            	mImgView9.loadImages(this);
					break;
	
	        		}
	        		// Cleared so a later editor result cannot reuse this cell.
	        		mCurrentGrid = 0;
	            }
            }
        }
   	
    }

    /**
     * Decodes the image at the URI through DecodeUtils, within the two-thirds-of-screen bounds set
     * in onCreate.
     */
    public Bitmap loadimage(Uri m_Uri) {
    	ImageLoader.ImageSizes mImgSizes = new ImageLoader.ImageSizes();
    	return DecodeUtils.decode( CollageActivity.this,m_Uri,imageWidth, imageHeight,mImgSizes);
    }
    

   
    private String getRealPathFromURI(Uri contentURI) {

		// With no cursor the URI's own path is used; otherwise the DATA column of the first row
		// gives the file path.
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		String path;
		if (cursor == null) {
			path = contentURI.getPath();
			} else {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(Images.ImageColumns.DATA);
				path = cursor.getString(idx);
				}
		return path;
	}
    
    
    /**
     * The picked image always goes through the editor before it reaches a cell.
     */
    private void handleImage( Uri selectedImage) {

    	/* Change the Image and stitch again here */

    	startFeather(selectedImage);
	}
	
    /* Method to capture Screen */
    private void captureScreen( Boolean bIsDirectShare) {
    	
        Boolean bIsFileSaveSuccess = true;
        // The drawing cache must be enabled for getDrawingCache to build a bitmap of the frame.
        csRectangleLay.setDrawingCacheEnabled(true);
        Bitmap mergedImages = null;
      
		try
		    {
		      // getDrawingCache can return null, for example when the frame has zero size;
		      // createBitmap then throws, the catch leaves mergedImages null, and nothing is
		      // saved.
		      mergedImages = Bitmap.createBitmap(csRectangleLay.getDrawingCache());
		    }
		catch (NullPointerException e)
		{
		      e.printStackTrace();
		}
        
        csRectangleLay.setDrawingCacheEnabled(false);
        
        if( mergedImages != null ) {
            // Saves under "enpicjoin" in the external storage root, not in mGalleryFolder.
            String strRootDir = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(strRootDir + "/enpicjoin");
            myDir.mkdirs();

            /* Getting timestamp and setting the name for the file */
            String strTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Timestamps have one-second resolution, so two saves in the same second map to one
            // name; the existing file is deleted first.
            String fname = "enpicjoin" + strTimeStamp +".jpg";
            File file = new File (myDir, fname);
            if (file.exists ()) file.delete (); 
            // Try-with-resources closes the stream even when compression fails; quality is 90.
            try (FileOutputStream out = new FileOutputStream(file)) {
                mergedImages.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
               
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write shows a toast and skips the gallery scan and the follow-up
                // dialog.
                bIsFileSaveSuccess = false;
                Toast.makeText(getApplicationContext(), "Error in Image Save", Toast.LENGTH_SHORT).show();
            }
            
            if( bIsFileSaveSuccess ) {
            	mCurrentPhotoPath = file.getAbsolutePath();
	            // Lets gallery apps see the new file before it is viewed or shared.
	            galleryAddPic(mCurrentPhotoPath);
	            
	            /* Setting alert for the user */
	            if( !bIsDirectShare )
	            	showAlertSuccess( mCurrentPhotoPath);
	            else 
	            	shareImage(); 
            }
        }   
    }

	private void galleryAddPic(String mCurrentPhotoPath) {
		// Asks the media scanner to index the single file at this path.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}
	
	public void shareImage(){
	
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		Uri screenshotUri = Uri.fromFile(new File(mCurrentPhotoPath));

		sharingIntent.setType("image/jpg");
		sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
		startActivity(Intent.createChooser(sharingIntent, "Share image using"));
	}

	/**
	 * The parameter shadows the field of the same name; captureScreen passes the field's value, so
	 * both point to the same file. View opens it with ACTION_VIEW, and Share calls shareImage.
	 */
	public void showAlertSuccess(final String mCurrentPhotoPath) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setTitle("Photo Grid Collage");
		
		alertDialogBuilder
		.setMessage("The image is saved in the folder. Do you want to View/Share?")
		.setCancelable(true)
		.setPositiveButton("View",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				
				Intent intent = new Intent();
				File f = new File(mCurrentPhotoPath);
				Uri contentUri = Uri.fromFile(f);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(contentUri, "image/*");
				startActivity(intent);
				
			}
		  })
		.setNegativeButton("Share",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				shareImage();
			}
		});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	
	}
    
    
    /* Methods for scaling the Bitmap */

    public static Bitmap decodeSampledBitmapFromResource(Resources res, String path,
          int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the image dimensions into options, without allocating pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);  
	    // The sampling factor is set from those dimensions before the second, real decode.
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;

	    return BitmapFactory.decodeFile(path, options);
    } 
    
    /**
     * Returns 1 when the image fits the request. Otherwise it returns the smaller of the rounded
     * height and width ratios, so neither side drops far below the request. A 4000x3000 image with
     * a 1000x1000 request gives ratios 4 and 3, which picks 3 and yields about 1333x1000.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
 
    @Override    
    protected void onResume () {
        super.onResume ();
    }
 
    @Override
    protected void onPause () {
    	  super.onPause ();
    }
    
    /**
     * Only the mounted state counts; read-only media returns false.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
            return true;
        return false;
    }
    
    /**
     * Always the same file name, so each edit overwrites the previous editor output; returns null
     * when the gallery folder is missing.
     */
    private File getNextFileName() {
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            return new File(mGalleryFolder, "enicmcache.jpg");
        }
        return null;
    }
    
    @SuppressWarnings("deprecation")
    private File createFolders() {
        File mediaStorage, result;
        
        // getExternalStoragePublicDirectory exists only from API 8, so older devices use the
        // storage root.
        if ( Build.VERSION.SDK_INT < 8) {
        	mediaStorage = Environment.getExternalStorageDirectory();
        }
        else
        {
            mediaStorage = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            
        }
                
        // The root is used when there is no Pictures directory or the "enpicjoin" subfolder cannot
        // be created; otherwise the subfolder is returned.
        if (mediaStorage == null) {
            mediaStorage = Environment.getExternalStorageDirectory();
            result = mediaStorage;
        } 
             else {
            Log.d(LOG_TAG, "Pictures folder: " + mediaStorage.getAbsolutePath());
            File storage = new File(mediaStorage, "enpicjoin");
            if (!storage.exists()) {
                if (!storage.mkdirs()) {
                    result = Environment.getExternalStorageDirectory();
                } 
                else {
                    result = storage;
                }
            } 
            else {
                result = storage;
            }
        }
        

        return result;

    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the alert that startFeather shows through showDialog when storage is not mounted.
        if (id == EXTERNAL_STORAGE_UNAVAILABLE)
            return new AlertDialog.Builder(this)
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage("External storage is not available")
                    .create();
        return super.onCreateDialog(id);
    }

    // Start feather for editing the image
    private void startFeather( Uri uri ) {
  		
  		Log.d( LOG_TAG, "uri: " + uri );
        // Without mounted storage the editor is not started and the picked image is dropped.
        if (!isExternalStorageAvailable()) {
            showDialog(EXTERNAL_STORAGE_UNAVAILABLE);
       }
       else
        {
               File file = getNextFileName();
               if (file != null) {
                      mOutputFilePath = file.getAbsolutePath();
                      Intent newIntent = new Intent(this, FeatherActivity.class);
                      newIntent.setData(uri);
                      newIntent.putExtra("output", Uri.parse("file://" + mOutputFilePath));
                      newIntent.putExtra("output-format", Bitmap.CompressFormat.JPEG.name());
                      newIntent.putExtra("output-quality", 90);
                      
                      DisplayMetrics metrics = new DisplayMetrics();
                      
                      getWindowManager().getDefaultDisplay().getMetrics(metrics);
                      
                      // The size limit is the longer screen side divided by 1.2; 1920 gives 1600.
                      int max_size = Math.max(metrics.widthPixels, metrics.heightPixels);
                      max_size = (int) (max_size / 1.2f);

                      newIntent.putExtra( "max-image-size", max_size);
                      newIntent.putExtra( "save-on-no-changes", true);
                      // The editor's result comes back to onActivityResult with code 100.
                      startActivityForResult( newIntent, ACTION_REQUEST_FEATHER );
                 
               }
               else {
                      // Shown when getNextFileName returns null because the gallery folder is
                      // missing.
                      new AlertDialog.Builder(this)
                             .setTitle(android.R.string.dialog_alert_title)
                             .setMessage("Failed to create a new File")
                             .show();
               }
        }
  	}	
}
