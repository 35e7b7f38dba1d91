/*
 * Extends NewBaseRequestBean with a details string; datatype and dataorigintype start at fixed
 * nonzero values instead of 0.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class BushuSubmitRequestBean extends NewBaseRequestBean {
	public int datatype = 900001;
	public int dataorigintype = 800005;
	public String details;
}
