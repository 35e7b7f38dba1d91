/*
 * Lazily created singleton that tracks open activities on a stack, so that all of them can be
 * finished at once.
 */
package com.rennevan.visit.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的页面栈
 */
public class ActivityManager {

	private static ActivityManager mInstance;
	private final Stack<Activity> mActivityStack = new Stack<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityManager();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		mActivityStack.push(activity);
	}

	public void removeActivity(Activity activity) {
		mActivityStack.remove(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public void clearAllActivities() {
		// Loops over a copy so the stack can change during the loop without a
		// ConcurrentModificationException. Activities that are already finishing are skipped.
		for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivityStack.clear();
	}
}
