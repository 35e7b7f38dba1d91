/*
 * Extends NewBaseRequestBean with puuid, descs and tpduuid strings, all null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CommentAddRequestBean extends NewBaseRequestBean {

	public String puuid;
	/**
	 * 内容
	 */
	public String descs;
	
	public String tpduuid;
}
