/*
 * Carries a single sid string, null unless the sender sets it.
 */
package com.rennevan.visit.eventbus;

/**
 * 清除mqtt新消息数量的事件
 */
public class ClearMqttMessageCountEvent {
	public String sid;

}
