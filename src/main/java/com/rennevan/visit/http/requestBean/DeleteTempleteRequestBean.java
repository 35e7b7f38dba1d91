/*
 * Extends NewBaseRequestBean with a single int tid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DeleteTempleteRequestBean extends NewBaseRequestBean {
	public int tid;
}
