/*
 * Extends NewBaseRequestBean with an int aid, defaulting to 0, and a string uid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class AnnoucementCloseRequestBean extends NewBaseRequestBean {
	public int aid;
	public String uid;
}
