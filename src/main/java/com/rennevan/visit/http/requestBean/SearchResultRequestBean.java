/*
 * Extends NewBaseRequestBean with two strings, stype and skey, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SearchResultRequestBean extends NewBaseRequestBean {
	public String stype;
	public String skey;
}
