/*
 * Request payload that extends NewBaseRequestBean with one String field, disease.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class UpdatePatientDiseaseRequestBean extends NewBaseRequestBean {

	public String disease;
}
