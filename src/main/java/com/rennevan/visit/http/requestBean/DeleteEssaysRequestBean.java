/*
 * Extends NewBaseRequestBean with a single int esid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DeleteEssaysRequestBean extends NewBaseRequestBean {
	public int esid;
}
