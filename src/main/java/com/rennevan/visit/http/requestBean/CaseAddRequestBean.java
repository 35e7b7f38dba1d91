/*
 * Extends NewBaseRequestBean with patuid, addtime and bdocuid strings, the same three
 * StarMarkRequestBean declares.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CaseAddRequestBean extends NewBaseRequestBean {
	public String patuid;
	public String addtime;
	public String bdocuid;
}
