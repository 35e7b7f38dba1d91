/*
 * Extends NewBaseRequestBean with one string, tkey, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PatientShareRequestBean extends NewBaseRequestBean {

	public String tkey;
}
