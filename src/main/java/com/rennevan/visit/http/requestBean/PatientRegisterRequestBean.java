/*
 * Extends NewBaseRequestBean with pwd, uid, model, version and attribute strings; mtp defaults to
 * 0 and the strings to null.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PatientRegisterRequestBean extends NewBaseRequestBean {

	public String pwd;
	public String uid;
	public int mtp = 0;
	public String model;
	public String version;
	public String attribute;
}
