/*
 * Extends NewBaseRequestBean with a single int mdetailid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CaseDeleteRequestBean extends NewBaseRequestBean {
	public int mdetailid;
}
