/*
 * Request payload that carries an int shakeid, its shakecontent text and a uid, on top of
 * NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class UpdateShakePointRequestBean extends NewBaseRequestBean {
	public int shakeid;
	public String shakecontent;
	public String uid;
}
