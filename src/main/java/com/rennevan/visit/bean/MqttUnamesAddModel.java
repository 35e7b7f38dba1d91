/*
 * Wraps the member name list in a single field, unames.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 发起群聊的成员名字列表
 */
public class MqttUnamesAddModel {
	public List<String> unames;
}
