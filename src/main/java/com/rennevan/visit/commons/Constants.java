/*
 * Static keys and settings: string keys for intent extras, a pay unified-order endpoint,
 * WX_APP_ID, a name, base name and folder for captured images, and the H and W values.
 */
package com.rennevan.visit.commons;

public class Constants {

    public static final String INTENT_DATA_UID = "uid";
    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    public static final String MESSAGE_INDEX = "message_index";
    public static final String INTENT_AVATAR = "avatar";

    public static final String INTENT_KEY_FROM_NOTIFICATION = "from_push";
	
	public static final String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	
	  /**
	   * The non-final fields below can be reassigned at runtime by any code.
	   */
	  public static String WX_APP_ID = "YOUR_WX_APP_ID";
	    
	    
	  public static String IMAGE_NAME = "tmp_capture.jpg";
	  
	  public static String IMAGE_NAME1 = "tmp_capture";
	  
	  /**
	   * An absolute storage path used as written, not resolved through the platform.
	   */
	  public static String IMAGE_PATH = "/sdcard/DCIM/Camera/";
	    
	    
	  public static int H = 150;
	    
	  public static int W = 150;
}
