/*
 * Shared fields for the response beans: status, statusText, ts and requestParams, with each
 * subclass declaring its own data payload, if it has one.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.http.RequestParams;

public class NewBaseResponseBean {

	public int status;
	public String statusText;
	public long ts;
	
	public RequestParams requestParams;
}
