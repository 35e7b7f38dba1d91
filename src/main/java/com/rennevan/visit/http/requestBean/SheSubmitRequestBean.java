/*
 * Extends NewBaseRequestBean with an int mdetailid and a shedetail string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SheSubmitRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String shedetail;
}
