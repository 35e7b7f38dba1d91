/*
 * Extends NewBaseRequestBean with oid and plan strings and an int mdetailid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PlanSubmitRequestBean extends NewBaseRequestBean {
	public String oid;
	public String plan;
	public int mdetailid;
}
