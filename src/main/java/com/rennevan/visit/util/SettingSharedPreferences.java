/*
 * Reads and writes named settings in a private SharedPreferences file through static state shared
 * by all callers. getInstance opens the file once, naming it from the value of
 * CommonUtil.getPackageName. It also caches a single Editor that every setter reuses and commits
 * immediately. Each accessor relies on saveInfo, so getInstance must have been called with a
 * non-null context before any get, set or clear.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 操作配置文件的基本类。
 * 
 */
public class SettingSharedPreferences {

	private static SharedPreferences saveInfo;
	private static SharedPreferences.Editor mSaveEditor;
	private static Context mContext;

	/**
	 * The instance holds no state of its own; all data lives in the static fields, so every caller
	 * gets the same object.
	 */
	private static SettingSharedPreferences spUtil = new SettingSharedPreferences();

	/**
	 * 获得工具类的实例。
	 * 
	 * @return SettingSharedPreferences ，操作的工具类。
	 */
	public static synchronized SettingSharedPreferences getInstance(Context ctx) {

		// mContext is replaced on every call, but the file and editor are set up only the first
		// time a non-null context arrives.
		mContext = ctx;
		if (null == saveInfo && null != mContext) {
			saveInfo = mContext.getSharedPreferences(
					"agent_online_setting_" + CommonUtil.getPackageName(ctx),
					Context.MODE_PRIVATE);
			mSaveEditor = saveInfo.edit();
		}
		return spUtil;
	}

	public boolean isContainKey(String ky) {

		return saveInfo.contains(ky);

	}

	/**
	 * 获得字符串的属性值，若未找到则默认为 “”
	 * 
	 * @param k
	 *            键值。
	 * @return String , 根据k获取的属性值。
	 */
	public String getString(String k) {
		return saveInfo.getString(k, "");
	}
	
	/**
	 * 获得字符串的属性值，若未找到则返回dfvalue
	 * 
	 * @param k
	 *            键值。
	 * @param dfvalue
	 *            默认值。
	 * @return String , 根据k获取的属性值。
	 */
	public String getString(String k,String dfvalue) {
		return saveInfo.getString(k, dfvalue);
	}

	public boolean clearItem(String k) {
		mSaveEditor.remove(k);
		// Returns the commit result, which is false if the change could not be written.
		return mSaveEditor.commit();
	}

	/**
	 * Removes every key in this file, including the first-time flags, which then read as true
	 * again.
	 */
	public boolean clearAllItem() {
		mSaveEditor.clear();
		return mSaveEditor.commit();
	}

	public void setLogMaxSize(long num) {
		mSaveEditor.putLong("LOG_MAX_SIZE", num);

		mSaveEditor.commit();
	}

	public long getLogMaxSize() {
		// Defaults to 1 when no size has been stored.
		return saveInfo.getLong("LOG_MAX_SIZE", 1);
	}

	public void setFileName(String name) {
		mSaveEditor.putString("FILE_NAME", name);
		mSaveEditor.commit();
	}

	public String getFileName() {
		return saveInfo.getString("FILE_NAME", "");
	}

	public void setPreRecordTime(long time) {
		mSaveEditor.putLong("PRE_RECORD_TIME", time);
		mSaveEditor.commit();
	}

	public long getPreRecordTime() {
		return saveInfo.getLong("PRE_RECORD_TIME", 0);
	}

	public void setRecordImei(String imei) {
		mSaveEditor.putString("RECORD_IMEI", imei);
		mSaveEditor.commit();
	}

	public String getRecordImei() {
		return saveInfo.getString("RECORD_IMEI", "");
	}

	public void setResolution(String resolution) {
		mSaveEditor.putString("RESOLUTION", resolution);
		mSaveEditor.commit();
	}

	public String getResolution() {
		return saveInfo.getString("RESOLUTION", "");
	}
	
	

	
	/**
	 * The first-time flags below all default to true, and their setters only ever store false, so
	 * each acts as a one-way switch; removing the key with clearItem restores true.
	 */
	public void setFirstComingGouda() {
		mSaveEditor.putBoolean("firstComing", false);
		mSaveEditor.commit();
	}

	public boolean isFirstComingGouda() {
		return saveInfo.getBoolean("firstComing", true);
	}
	
	public void setFirstSwipeLeftGouda() {
		mSaveEditor.putBoolean("firstSwipeLeft", false);
		mSaveEditor.commit();
	}

	public boolean isFirstSwipeLeftGouda() {
		return saveInfo.getBoolean("firstSwipeLeft", true);
	}
	
	
	public void setFirstSwipeRightGouda() {
		mSaveEditor.putBoolean("firstSwipeRight", false);
		mSaveEditor.commit();
	}

	public boolean isFirstSwipeRightGouda() {
		return saveInfo.getBoolean("firstSwipeRight", true);
	}
	
	public void setFirstAlertResumeNotCompleted() {
		mSaveEditor.putBoolean("resumeCompleted", false);
		mSaveEditor.commit();
	}

	public boolean isFirstAlertResumeNotCompleted() {
		return saveInfo.getBoolean("resumeCompleted", true);
	}
	
	public void setFirstAlertCollectSucceed() {
		mSaveEditor.putBoolean("resumeCollectSucceed", false);
		mSaveEditor.commit();
	}

	public boolean isFirstAlertCollectSucceed() {
		return saveInfo.getBoolean("resumeCollectSucceed", true);
	}
	
	public void setFirstAlertAlreadyCollected() {
		mSaveEditor.putBoolean("resumeAlreadyCollected", false);
		mSaveEditor.commit();
	}

	public boolean isFirstAlertAlreadyCollected() {
		return saveInfo.getBoolean("resumeAlreadyCollected", true);
	}
	
	
	/**
	 * true if show guide
	 */
	public boolean isShowGuide() {
		// Unlike the first-time flags, this one can be set back to true.
		return saveInfo.getBoolean("showguide", true);
	}

	public void setShowGuide(boolean right) {
		mSaveEditor.putBoolean("showguide", right);
		mSaveEditor.commit();
	}
}
