/*
 * Extends NewBaseRequestBean with an int mdetailid and an ssidetail string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SsImageSubmitRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String ssidetail;
}
