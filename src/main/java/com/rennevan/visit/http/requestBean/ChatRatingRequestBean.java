/*
 * Extends NewBaseRequestBean with one string field, comment, null unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ChatRatingRequestBean extends NewBaseRequestBean {
	public String comment;
}
