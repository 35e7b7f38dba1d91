/*
 * Extends NewBaseRequestBean with a string uid and an int shakeid, zero by default.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DelShakePointRequestBean extends NewBaseRequestBean {

	public String uid;
	public int shakeid;
}
