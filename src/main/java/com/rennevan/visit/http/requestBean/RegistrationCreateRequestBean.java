/*
 * Extends NewBaseRequestBean with four strings: oid, patuid, docuid and diskey.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistrationCreateRequestBean extends NewBaseRequestBean {
	public String oid;
	public String patuid,docuid,diskey;
}
