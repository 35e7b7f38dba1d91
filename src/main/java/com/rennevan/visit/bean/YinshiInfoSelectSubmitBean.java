/*
 * Holds an int record type, a date string and a list of YinshiSelectModel items that starts null.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 饮食记录提交:转成JSON后Base64提交
 */
public class YinshiInfoSelectSubmitBean {
	public int recordtype;
	/** yyyy-MM-dd */
	public String recorddate;
	public List<YinshiSelectModel> details;
}
