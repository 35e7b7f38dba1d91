/*
 * Response wrapper whose data is a single String.
 */
package com.rennevan.visit.http.responseBean;

public class CepingResultResponseBean extends NewBaseResponseBean {
	public String data;
}
