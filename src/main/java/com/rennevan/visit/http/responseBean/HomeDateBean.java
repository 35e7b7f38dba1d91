/*
 * Pairs a key with a title; the three constants supply the key values today, tomorrow and week,
 * though the constructor stores whatever key it is given.
 */
package com.rennevan.visit.http.responseBean;

public class HomeDateBean {

	public static final String KEY_TODAY    = "today";
	public static final String KEY_TOMORROW = "tomorrow";
	public static final String KEY_WEEK     = "week";
	
	public String key;
	public String title;
	
	public HomeDateBean(String key, String title) {
		this.key = key;
		this.title = title;
	}
}
