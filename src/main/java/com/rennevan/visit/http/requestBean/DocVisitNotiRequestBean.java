package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * Extends NewBaseRequestBean with a single int fdid, zero unless assigned.
 */
public class DocVisitNotiRequestBean extends NewBaseRequestBean {
	public int fdid;
}
