/*
 * Request payload that extends NewBaseRequestBean with one String field, tdescs.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TopicAddRequestBean extends NewBaseRequestBean {
	public String tdescs;
}
