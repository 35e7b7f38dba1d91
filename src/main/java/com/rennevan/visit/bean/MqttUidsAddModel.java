/*
 * Wraps the member uid list in a single field, uids.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 发起群聊的成员uid列表
 */
public class MqttUidsAddModel {
	public List<String> uids;
}
