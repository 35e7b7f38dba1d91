/*
 * Shows short toast messages.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public class ToastFactory {

	public static void showToast(Context context, String msg) {
		// The application context is used so the toast does not keep the caller's context, such as
		// an Activity.
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
