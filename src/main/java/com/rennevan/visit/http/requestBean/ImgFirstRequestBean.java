/*
 * Extends NewBaseRequestBean with two strings, uid and docuid, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ImgFirstRequestBean extends NewBaseRequestBean {

	public String uid;
	public String docuid;
}
