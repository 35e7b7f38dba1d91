/*
 * Extends NewBaseRequestBean with two strings, oid and msgphone, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class QuesSendRequestBean extends NewBaseRequestBean {
	public String oid;
	/**
	 * 手机号码
	 */
	public String msgphone;
}
