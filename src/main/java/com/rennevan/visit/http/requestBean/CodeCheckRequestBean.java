/*
 * Extends NewBaseRequestBean with two strings, val and uid, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CodeCheckRequestBean extends NewBaseRequestBean {
	public String val;
	public String uid;
}
