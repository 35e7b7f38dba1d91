/*
 * Extends NewBaseRequestBean with an int sid and a float price, both zero by default.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TWServiceSetOpenRequestBean extends NewBaseRequestBean {

	public int sid;
	public float price;
}
