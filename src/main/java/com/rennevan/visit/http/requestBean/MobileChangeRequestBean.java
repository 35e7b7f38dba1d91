/*
 * Extends NewBaseRequestBean with one string, mobile, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class MobileChangeRequestBean extends NewBaseRequestBean {
	public String mobile;
}
