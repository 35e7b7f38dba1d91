/*
 * Extends NewBaseRequestBean with two strings, oid and erealpaths, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class Ques5SaveRequestBean extends NewBaseRequestBean {
	public String oid;
	public String erealpaths;
}
