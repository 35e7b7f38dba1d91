/*
 * Request payload that ties an int fmid to four separate String answer fields; any answer field
 * left unset stays null.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VisitAnswerRequestBean extends NewBaseRequestBean {
	public int fmid;
	public String answer;
	public String tkanswer;

	public String signaltanswer;
	public String multitanswer;

}
