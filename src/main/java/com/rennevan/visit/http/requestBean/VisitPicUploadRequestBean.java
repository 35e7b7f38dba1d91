/*
 * Request payload with an orealpaths String plus the ints qusid and fmid, extending
 * NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VisitPicUploadRequestBean extends NewBaseRequestBean {
	public String orealpaths;
	public int qusid;
	public int fmid;

}
