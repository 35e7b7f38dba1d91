/*
 * Extends NewBaseRequestBean with int mdetailid and two strings, erealpaths and content.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class BIFileSaveRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String erealpaths;
	public String content;
}
