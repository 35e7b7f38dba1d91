/*
 * Extends NewBaseRequestBean with int gbflag, zero by default, and a caipinuuid string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CaipinAddRequestBean extends NewBaseRequestBean {
	
	public int gbflag;
	public String caipinuuid;
}
