/*
 * Plain holder for a custom food; every field, number and weight included, is a String.
 */
package com.rennevan.visit.bean;

/**
 * 自定义食物
 */
public class AddYinshiZidingyiModel {
	public String name;
	public String tshhw;
	public String danwei;
	public String dbz;
	public String number;
	public String reliang;
	public String zf;
	public String zhongliang;
}
