/*
 * Extends NewBaseRequestBean with two strings, oid and answer, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class Ques4RequestBean extends NewBaseRequestBean {
	public String oid;
	public String answer;
}
