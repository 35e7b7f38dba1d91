/*
 * Extends NewBaseRequestBean with a single int templateid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class LiangbiaoCreateRequestBean extends NewBaseRequestBean {

	public int templateid;
}
