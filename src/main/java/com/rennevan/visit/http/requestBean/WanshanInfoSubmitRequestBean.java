/*
 * Request payload that adds the String fields fkind and regdata to NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class WanshanInfoSubmitRequestBean extends NewBaseRequestBean {
	public String fkind;
	public String regdata;
}
