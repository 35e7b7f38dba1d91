/*
 * Extends NewBaseRequestBean with two strings, name and summary, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SheTypeAddRequestBean extends NewBaseRequestBean {
	
	public String name;
	public String summary;
}
