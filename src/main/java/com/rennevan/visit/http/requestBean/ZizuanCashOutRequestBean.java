/*
 * Request payload that extends NewBaseRequestBean with one String field, dnumber.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ZizuanCashOutRequestBean extends NewBaseRequestBean {
	public String dnumber;
}
