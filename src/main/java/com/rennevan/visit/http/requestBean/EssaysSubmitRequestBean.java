/*
 * Extends NewBaseRequestBean with one string, essays, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class EssaysSubmitRequestBean extends NewBaseRequestBean {
	public String essays;
}
