/*
 * Extends NewBaseRequestBean with one string, oid, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class QuesDeleteRequestBean extends NewBaseRequestBean {
	public String oid;
}
