/*
 * Request payload that extends NewBaseRequestBean with one String field, details.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class WeiduSubmitRequestBean extends NewBaseRequestBean {
	public String details;
}
