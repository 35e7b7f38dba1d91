/*
 * Event payload whose list holds the entries chosen on the selection page.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 信息选择页选好后发回列表页的Event,key对应列表中的一行
 */
public class CommonInfoSelectEvent {
	public String key;
	public List<UserBaseInfoSelectModel> list;
}
