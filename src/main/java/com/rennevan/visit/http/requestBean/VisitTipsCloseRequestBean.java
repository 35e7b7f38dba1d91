/*
 * Request payload that extends NewBaseRequestBean with just an int fmid, which is 0 until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VisitTipsCloseRequestBean extends NewBaseRequestBean {
	public int fmid;

}
