/*
 * Request payload that pairs a version String with a uid on top of NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VersionUpdateRequestBean extends NewBaseRequestBean {
	public String version;
	public String uid;
}
