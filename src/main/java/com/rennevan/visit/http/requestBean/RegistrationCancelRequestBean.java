/*
 * Extends NewBaseRequestBean with a single int usercaseid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistrationCancelRequestBean extends NewBaseRequestBean {
	public int usercaseid;
}
