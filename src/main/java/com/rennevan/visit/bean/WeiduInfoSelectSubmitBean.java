/*
 * Pairs an int record type, a name and a date string with one WeiduInfoSelectModel, not a list.
 */
package com.rennevan.visit.bean;

/**
 * 维度记录提交:转成JSON后Base64提交
 */
public class WeiduInfoSelectSubmitBean {
	public int recordtype;
	public String recordname;
	/** yyyy-MM-dd */
	public String recorddate;
	public WeiduInfoSelectModel details;
}
