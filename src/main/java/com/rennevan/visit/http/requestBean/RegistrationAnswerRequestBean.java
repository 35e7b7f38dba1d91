/*
 * Extends NewBaseRequestBean with four strings: answer, signaltanswer, multitanswer and uid, all
 * null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistrationAnswerRequestBean extends NewBaseRequestBean {
	public String answer;
	public String signaltanswer;
	
	public String multitanswer;
	public String uid;
}
