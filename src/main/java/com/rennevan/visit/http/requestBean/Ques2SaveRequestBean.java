/*
 * Extends NewBaseRequestBean with two strings, zhusu and oid, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class Ques2SaveRequestBean extends NewBaseRequestBean {
	public String zhusu;
	public String oid;
}
