/*
 * Extends NewBaseRequestBean with an int mdetailid and a descs string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class MaiEditRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String descs;
}
