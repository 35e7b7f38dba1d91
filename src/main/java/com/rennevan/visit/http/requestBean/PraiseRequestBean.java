/*
 * Extends NewBaseRequestBean with one string, tpduuid, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PraiseRequestBean extends NewBaseRequestBean {
	public String tpduuid;
}
