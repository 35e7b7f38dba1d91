/*
 * Extends NewBaseRequestBean with a single details string, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DocVisitAddSubmitRequestBean extends NewBaseRequestBean {
	public String details;
}
