/*
 * Holds three strings and a float quantity for one chosen food item.
 */
package com.rennevan.visit.bean;

/**
 * 选中的一种食物及数量
 */
public class YinshiSelectModel {
	public String recorduuid;
	public String swuuid;
	public String datatype;
	public float shuliang;
}
