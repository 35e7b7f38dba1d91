/*
 * Two public string fields with no logic; instances are what UserBaseInfoSelectSubmitBean.detail
 * lists.
 */
package com.rennevan.visit.bean;

/**
 * 选中的一项基本信息:name为显示的值,type为它的类型或编码
 */
public class UserBaseInfoSelectModel {
	public String name;
	public String type;
}
