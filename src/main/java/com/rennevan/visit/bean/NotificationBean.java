/*
 * Holds one notification; its time is a long, and its read state is an int readflag.
 */
package com.rennevan.visit.bean;

/**
 * 一条通知
 */
public class NotificationBean {
	public int id;
	/** 通知类型,决定点击后打开的页面 */
	public String noticetype;
	/** 关联的挂号、随访或话题的id */
	public int relationid;
	public String sname;
	public String srealpath;
	public String descs;
	public long ctime;
	/** 0 未读 */
	public int readflag;
}
