/*
 * Extends NewBaseRequestBean with pwd, mobile, regdata, fkind, model and version strings; mtp
 * starts at 0 and ktype at "Android".
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class LoginRequestBean extends NewBaseRequestBean {

	public String pwd;
	public int mtp = 0;
	public String mobile;
	public String regdata;
	public String fkind;
	public String model;
	public String ktype = "Android";
	public String version;
}
