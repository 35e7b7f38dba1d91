/*
 * Provides one lazily created Handler bound to the main looper.
 */
package com.rennevan.visit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class HandlerUtils {
	private static Handler sMainThreadHandler;

	/**
	 * synchronized keeps concurrent first calls from creating two handlers; anything posted to it
	 * runs on the UI thread.
	 */
	public static synchronized Handler getMainThreadHandler() {
		if (sMainThreadHandler == null) {
			sMainThreadHandler = new Handler(Looper.getMainLooper());
		}
		return sMainThreadHandler;
	}
}
