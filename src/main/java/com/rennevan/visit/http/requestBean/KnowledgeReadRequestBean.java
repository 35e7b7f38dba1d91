/*
 * Extends NewBaseRequestBean with a single int kid, zero unless assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class KnowledgeReadRequestBean extends NewBaseRequestBean {

	public int kid;
}
