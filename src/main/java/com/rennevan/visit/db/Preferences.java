/*
 * Lazily created singleton over one private SharedPreferences file, used to store and read a
 * client id string. Each accessor re-fetches the preferences handle when it is null. Writes use
 * commit, which blocks until the change is written.
 */
package com.rennevan.visit.db;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	public static final String CLIENT_ID = "AndroidClientId";
    public static final String PREFERENCE_CLIENT_ID = "AndroidClientIdPrefs";
    
	private static Preferences mInstance;
	private Context mContext;
	private SharedPreferences mPrefs;

	/**
	 * Not synchronized. The Context from the first call is kept for the life of the instance, and
	 * later arguments are ignored.
	 */
	public static Preferences getInstance(Context cxt) {
		if (mInstance == null) {
			mInstance = new Preferences(cxt);
		}
		return mInstance;
	}

	private Preferences(Context cxt) {
		mContext = cxt;
		doLoadPrefs();
	}

	public void doLoadPrefs(){
        // prefs
        mPrefs = mContext.getSharedPreferences(
        		PREFERENCE_CLIENT_ID, Context.MODE_PRIVATE);
	}
	
	/**
	 * 清除本地存储的所有数据
	 */
	public void cleanPrefs(){
		if (mPrefs==null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CLIENT_ID, Context.MODE_PRIVATE);	
		}
		// Clears every key in this preferences file, not only the client id.
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.clear();
		editor.commit();
	}
	
	public void saveCid(String cid){
		if (mPrefs==null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CLIENT_ID, Context.MODE_PRIVATE);	
		}
	     SharedPreferences.Editor editor = mPrefs.edit();
	     editor.putString(CLIENT_ID, cid);
	     editor.commit();
	}
	
	public String getCid(){
		String cid="";
		if (mPrefs==null) {
			mPrefs = mContext.getSharedPreferences(PREFERENCE_CLIENT_ID, Context.MODE_PRIVATE);	
		}
		// Returns an empty string when no id has been saved.
		cid = mPrefs.getString(CLIENT_ID, "");
		return cid;
	}
}
