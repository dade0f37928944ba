/*
 * Holds app-wide string constants: the app title, and the folder name, path segment and file
 * prefix for saved images.
 */
package com.syravik.android.picstitch;

public interface PhotoGridInterface {
	
	public static String APP_NAME = "Photo Grid Collage";
	public static String IMAGE_SAVE_FOLDER_NAME = "/enpicjoin";
	public static String IMAGE_FILE_PREFIX = "enpicjoin";
	public static String FOLDER_NAME = "enpicjoin";


}
