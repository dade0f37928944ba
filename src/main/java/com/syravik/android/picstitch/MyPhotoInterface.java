/*
 * Holds constants for classes that implement it; CollageActivity takes its log tag strTag from
 * here.
 */
package com.syravik.android.picstitch;

public interface  MyPhotoInterface {

	public static int iSingle_Length = 2;
	public static int iTwo_FourLength = 29;
	public static int iFive_NineLength = 21;
	
	public static String strTag = "PhotoFrameGrid";
	
}
