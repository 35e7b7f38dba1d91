/*
 * Extends NewBaseRequestBean with aruuid, content and puuid strings, all null until set.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class NewsCommentAddRequestBean extends NewBaseRequestBean {
	public String aruuid;
	/**
	 * 内容
	 */
	public String content;
	public String puuid;
}
