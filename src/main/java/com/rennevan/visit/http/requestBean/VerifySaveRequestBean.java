/*
 * Request payload that extends NewBaseRequestBean with erealpaths, held as a single String rather
 * than a list.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VerifySaveRequestBean extends NewBaseRequestBean {
	public String erealpaths;
}
