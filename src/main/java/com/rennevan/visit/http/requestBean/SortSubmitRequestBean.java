/*
 * Extends NewBaseRequestBean with two strings, details and tabkind, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SortSubmitRequestBean extends NewBaseRequestBean {
	public String details;
	public String tabkind;
}
