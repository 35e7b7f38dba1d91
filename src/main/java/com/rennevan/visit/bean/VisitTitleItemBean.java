/*
 * Plain pair of an int type code and its name text.
 */
package com.rennevan.visit.bean;

/**
 * 随访类型
 */
public class VisitTitleItemBean {
	public int temptype;
	public String tempname;
}
