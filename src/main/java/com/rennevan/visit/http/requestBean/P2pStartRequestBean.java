/*
 * Extends NewBaseRequestBean with two strings, sid and cuid, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class P2pStartRequestBean extends NewBaseRequestBean {
	public String sid;
	public String cuid;
}
