/*
 * Extends NewBaseRequestBean with one string, mduuid, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ShezhenDeleteRequestBean extends NewBaseRequestBean {
	public String mduuid;
}
