/*
 * Extends NewBaseRequestBean with an int fmid, zero by default, and five strings: mduuid,
 * tkanswer, multitanswer, signaltanswer and answer.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ShezhenOtherAnswerRequestBean extends NewBaseRequestBean {
	public String mduuid;
	public String tkanswer;
	public int fmid;
	public String multitanswer;
	public String signaltanswer;
	public String answer;
}
