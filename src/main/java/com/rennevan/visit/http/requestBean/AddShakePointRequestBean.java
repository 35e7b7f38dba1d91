/*
 * Extends NewBaseRequestBean with two string fields, uid and shakecontent, both null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class AddShakePointRequestBean extends NewBaseRequestBean {

	public String uid;
	/**
	 * 內容
	 */
	public String shakecontent;
}
