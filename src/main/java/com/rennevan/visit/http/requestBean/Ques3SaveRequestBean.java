/*
 * Extends NewBaseRequestBean with a string oid and an int pulse, zero by default.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class Ques3SaveRequestBean extends NewBaseRequestBean {
	public String oid;
	public int pulse;
}
