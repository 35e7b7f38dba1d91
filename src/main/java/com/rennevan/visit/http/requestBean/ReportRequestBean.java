/*
 * Extends NewBaseRequestBean with two strings, uid and report, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ReportRequestBean extends NewBaseRequestBean {

	public String uid;
	public String report;
}
