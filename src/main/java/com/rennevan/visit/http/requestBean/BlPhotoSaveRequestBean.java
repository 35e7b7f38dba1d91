/*
 * Extends NewBaseRequestBean with int mdetailid plus three strings: erealpaths, suuid and tuuid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class BlPhotoSaveRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String erealpaths;
	public String suuid;
	public String tuuid;
}
