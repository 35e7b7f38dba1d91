/*
 * Request payload with an mdetailid, a vdetails String and a filetype that starts at 1 unless a
 * caller overwrites it.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VoiceUploadRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String vdetails;
	public int filetype = 1;
}
