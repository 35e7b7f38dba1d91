/*
 * Adds a single string field, patdetail, to what NewBaseRequestBean carries.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class AddPatientSubmitRequestBean extends NewBaseRequestBean {

	public String patdetail;
}
