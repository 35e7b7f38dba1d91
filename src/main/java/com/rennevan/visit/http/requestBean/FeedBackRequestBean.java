/*
 * Extends NewBaseRequestBean with content and version strings; ktype is preset to "Android".
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class FeedBackRequestBean extends NewBaseRequestBean {

	public String content;
	public String version;
	public String ktype = "Android";
}
