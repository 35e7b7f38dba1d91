/*
 * Holds a float amount with its unit string; WeiduInfoSelectSubmitBean carries a single one as
 * details.
 */
package com.rennevan.visit.bean;

/**
 * 记录的维度数值及单位
 */
public class WeiduInfoSelectModel {
	public float tunitnumber;
	public String tunit;
}
