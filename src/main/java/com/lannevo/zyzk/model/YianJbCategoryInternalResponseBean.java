/*
 * Plain data holder; dflag is an int and selected defaults to false.
 */
package com.lannevo.zyzk.model;

public class YianJbCategoryInternalResponseBean {
	public String uuid;
	public String name;
	public int dflag;
	public boolean selected;
}
