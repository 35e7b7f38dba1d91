/*
 * Extends NewBaseRequestBean with patuid, addtime and bdocuid strings, the same fields
 * CaseAddRequestBean declares.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class StarMarkRequestBean extends NewBaseRequestBean {

	public String patuid;
	public String addtime;
	public String bdocuid;
}
