/*
 * Request payload that adds three String fields, fkind, detail and kind, to NewBaseRequestBean;
 * any field left unset stays null.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class UserBaseInfoSubmitRequestBean extends NewBaseRequestBean {
	public String fkind;
	public String detail;
	public String kind;
}
