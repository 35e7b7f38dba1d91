/*
 * Request payload that adds one String field, detail, on top of NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TizhiSubmitRequestBean extends NewBaseRequestBean {
	public String detail;
}
