/*
 * Request payload that pairs a String uid with an int noticeid on top of NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class UnreadUpdateRequestBean extends NewBaseRequestBean {
	public String uid;
	public int noticeid;
}
