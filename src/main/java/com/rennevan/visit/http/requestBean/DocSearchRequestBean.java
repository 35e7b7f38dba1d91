/*
 * Extends NewBaseRequestBean with one string, skey, null unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DocSearchRequestBean extends NewBaseRequestBean {
	public String skey;
}
