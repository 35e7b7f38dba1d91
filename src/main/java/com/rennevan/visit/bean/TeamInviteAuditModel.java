/*
 * Plain holder of the int and two string fields sent to audit a team join request.
 */
package com.rennevan.visit.bean;

/**
 * 审核入队申请
 */
public class TeamInviteAuditModel {
	public int aid;
	public String tkey;
	public String adocuid;
}
