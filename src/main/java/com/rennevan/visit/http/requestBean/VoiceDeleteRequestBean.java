/*
 * Request payload that names an int mdetailid and a srealpath String on top of NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VoiceDeleteRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String srealpath;
}
