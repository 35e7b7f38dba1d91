/*
 * Plain holder of an option id, its content and the question text.
 */
package com.rennevan.visit.bean;

/**
 * 选择题选中的一项
 */
public class resultMap {
	public int id;
	public String content;
	public String quscont;
}
