/*
 * Extends NewBaseRequestBean with two strings, uid and cid, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CIDUpdateRequestBean extends NewBaseRequestBean {
	public String uid;
	public String cid;
}
