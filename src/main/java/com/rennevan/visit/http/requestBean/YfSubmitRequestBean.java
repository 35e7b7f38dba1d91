/*
 * Request payload that pairs an int mdetailid with yf, held as one String rather than a
 * YfSubmitBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class YfSubmitRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String yf;
}
