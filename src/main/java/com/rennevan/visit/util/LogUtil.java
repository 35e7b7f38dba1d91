/*
 * Wraps android.util.Log under one fixed tag, prefixing each message with the caller label and
 * level, so e("Main", "x") logs "Main | ERROR | x". pushi uses its own tag, and all output depends
 * on the DEBUG constant.
 */
package com.rennevan.visit.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
	private static final String TAG = "XiaoZhao";
	private static final boolean DEBUG = true;
	private static final String GETUITAG = "GeTui";

	public static void i(String cls, String info) {
		if (DEBUG) {
			Log.i(TAG, cls + " | " + "Info | " + info);
		}
	}

	public static void w(String cls, String info) {
		if (DEBUG) {
			Log.w(TAG, cls + " | " + "WARN | " + info);
		}
	}

	public static void e(String cls, String info) {
		if (DEBUG) {
			Log.e(TAG, cls + " | " + "ERROR | " + info);
		}
	}

	public static void d(String cls, String info) {
		if (DEBUG) {
			Log.d(TAG, cls + " | " + "DEBUG | " + info);
		}
	}

	public static void pushi(String info) {
		if (DEBUG) {
			Log.i(GETUITAG, "| " + "Info |~" + info);
		}
	}

}
