/*
 * Extends NewBaseRequestBean with six strings: cername, cernumber, certype, realname, uid and
 * checknumber, each null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistrationPersonInfoAddRequestBean extends NewBaseRequestBean {

	public String cername;
	public String cernumber;
	public String certype;
	public String realname;
	public String uid;
	public String checknumber;
}
