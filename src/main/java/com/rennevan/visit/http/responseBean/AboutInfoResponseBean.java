/*
 * Response wrapper whose data is a single inner object holding one url String.
 */
package com.rennevan.visit.http.responseBean;

public class AboutInfoResponseBean extends NewBaseResponseBean {
	public AboutInfoInternResponseBean data;

	/**
	 * The inner class is non-static, so creating one outside this class needs an enclosing
	 * AboutInfoResponseBean instance.
	 */
	public class AboutInfoInternResponseBean {
		public String url;
	}
}
