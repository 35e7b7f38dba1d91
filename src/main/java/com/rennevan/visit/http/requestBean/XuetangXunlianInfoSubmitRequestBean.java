/*
 * Request payload that pairs a datauuid String with an xldata String on top of NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class XuetangXunlianInfoSubmitRequestBean extends NewBaseRequestBean {
	public String datauuid;
	public String xldata;
}
