/*
 * Same shape as YinshiInfoSelectSubmitBean, but its details list holds YundongSelectModel items.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 运动记录提交:转成JSON后Base64提交
 */
public class YundongInfoSelectSubmitBean {
	public int recordtype;
	/** yyyy-MM-dd */
	public String recorddate;
	public List<YundongSelectModel> details;
}
