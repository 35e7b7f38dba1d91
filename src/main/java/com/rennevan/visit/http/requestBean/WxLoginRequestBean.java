/*
 * Request payload with openid, pwd, model and version Strings, plus mtp and ktype, which start at
 * 0 and "Android" unless overwritten.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class WxLoginRequestBean extends NewBaseRequestBean {
	public String openid;
	public String pwd;
	public int mtp = 0;
	public String ktype = "Android";
	public String model ;
	public String version;
}
