/*
 * Request payload that adds one String field, audits, to whatever NewBaseRequestBean already
 * carries.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TeamInviteAuditSubmitRequestBean extends NewBaseRequestBean {

	public String audits;
}
