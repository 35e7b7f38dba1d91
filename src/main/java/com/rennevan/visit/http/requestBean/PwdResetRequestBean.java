/*
 * Extends NewBaseRequestBean with two strings, pwd and mobile, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PwdResetRequestBean extends NewBaseRequestBean {
	public String pwd;
	public String mobile;
}
