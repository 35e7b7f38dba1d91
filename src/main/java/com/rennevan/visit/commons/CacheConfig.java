/*
 * Shared static settings: login phone and password strings, two short string tags, and integer
 * type codes.
 */
package com.rennevan.visit.commons;

public class CacheConfig {

	/**
	 * Not final, so any code can reassign these at runtime.
	 */
	public static String LOGINPHONENUMSTRING = "10000000000";
	public static String LOGINPWDSTRING = "YOUR_PASSWORD";
	
	public static final String PAT = "pat";
	public static final String DOC = "doc";
	
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_MULTY = 1;
	public static final int TYPE_PHOTO = 2;
	public static final int TYPE_TIME_SINGLE = 3;
	public static final int TYPE_SOUND = 3;
	public static final int TYPE_TIME_MULTY = 4;
	public static final int TYPE_VIDEO = 4;
	public static final int TYPE_TK = 5;

}
