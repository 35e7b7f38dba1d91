/*
 * Extends NewBaseRequestBean with a single int sid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TWServiceSetCloseRequestBean extends NewBaseRequestBean {

	public int sid;
}
