/*
 * Plain holder of the three string fields sent to join a team by scan.
 */
package com.rennevan.visit.bean;

/**
 * 扫码加入团队
 */
public class TeamInviteModel {
	public String tkey;
	public String ldocuid;
	public String idocuid;
}
