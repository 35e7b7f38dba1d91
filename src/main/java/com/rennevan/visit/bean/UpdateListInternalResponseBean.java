/*
 * Plain holder of one update record: a title and a creation time as a long.
 */
package com.rennevan.visit.bean;

/**
 * 一条内容更新记录
 */
public class UpdateListInternalResponseBean {
	public String title;
	public long ctime;
}
