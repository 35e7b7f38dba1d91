/*
 * Extends NewBaseRequestBean with three strings, oid, suuid and tuuid, null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SheAddRequestBean extends NewBaseRequestBean {

	public String oid;
	public String suuid;
	public String tuuid;
}
