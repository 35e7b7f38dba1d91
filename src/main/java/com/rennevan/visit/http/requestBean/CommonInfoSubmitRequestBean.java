/*
 * Extends NewBaseRequestBean with two strings, details and fkind, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CommonInfoSubmitRequestBean extends NewBaseRequestBean {

	public String details;
	public String fkind;
}
