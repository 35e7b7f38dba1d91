/*
 * Plain holder of two string fields, name and content.
 */
package com.lannevo.zyzk.model;

public class ZhkfResultDetailModel {
	public String name;
	public String content;
}
