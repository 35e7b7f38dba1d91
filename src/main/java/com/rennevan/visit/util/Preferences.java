/*
 * Keeps a few app settings in one private SharedPreferences file through a lazily created
 * singleton. Each accessor reopens the file if mPrefs is null. Every write uses commit, which
 * stores synchronously, and its result is ignored.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统需要保存的参数
 * 
 */
public class Preferences {
	private static Preferences mInstance;
	private SharedPreferences mPrefs;
	public static final String PREFERENCE_VISIT = "AndroidVisitPrefs";
	private Context mContext;

	public static final String PHONE_KEY = "phone_key";

	public static final String PROTOCOL_READ = "PROTOCOL_READ";


	public static final String TIKU_TOTAL_COUNT = "tiku_total_count";
	
	/**
	 * Only the context from the first call is kept; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static Preferences getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Preferences(context);
		}
		return mInstance;
	}

	private Preferences(Context context) {
		this.mContext = context;
		doLoadPrefs();
	}

	/**
	 * Called by the constructor; calling it again just fetches the same preferences file again.
	 */
	public void doLoadPrefs() {
		mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
				Context.MODE_PRIVATE);
	}

	public void setPhoneNumber(String phoneKey) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		mPrefs.edit().putString(PHONE_KEY, phoneKey).commit();
	}

	public String getPhoneNumber() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		// Returns an empty string when no number has been stored or after clearPhoneNumber.
		return mPrefs.getString(PHONE_KEY, "");
	}

	public void clearPhoneNumber() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		mPrefs.edit().remove(PHONE_KEY).commit();
	}

	public boolean isProtocolRead() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		// Defaults to false until setProtocolRead stores a value.
		return mPrefs.getBoolean(PROTOCOL_READ, false);
	}

	public void setProtocolRead(boolean read) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor localEditor = mPrefs.edit();
		localEditor.putBoolean(PROTOCOL_READ, read);
		localEditor.commit();
	}

	public int getTikuTotalCount() {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		// When nothing is stored, the fixed fallback count is returned, not zero.
		return mPrefs.getInt(TIKU_TOTAL_COUNT, 729330);
	}


	public void setTikuTotalCount(int count) {
		if (mPrefs == null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_VISIT,
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor localEditor = mPrefs.edit();
		localEditor.putInt(TIKU_TOTAL_COUNT, count);
		localEditor.commit();
	}

}
