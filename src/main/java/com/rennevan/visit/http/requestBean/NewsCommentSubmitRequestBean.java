/*
 * Extends NewBaseRequestBean with one string, detail, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class NewsCommentSubmitRequestBean extends NewBaseRequestBean {

	public String detail;
}
