/*
 * Response type that adds no fields, so everything it holds comes from NewBaseResponseBean.
 */
package com.rennevan.visit.http.responseBean;

public class AddPatientSubmitResponseBean extends NewBaseResponseBean {
}
