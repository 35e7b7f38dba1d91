/*
 * Extends NewBaseRequestBean with one string, joins, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ScanTeamInviteSubmitRequestBean extends NewBaseRequestBean {
	public String joins;
}
