/*
 * Extends NewBaseRequestBean with int esid, a vdetails string, and filetype preset to 1 rather
 * than 0.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class EssaysVoiceUploadRequestBean extends NewBaseRequestBean {
	public int esid;
	public String vdetails;
	public int filetype=1;
}
