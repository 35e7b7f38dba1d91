/*
 * Holds a single String payload in a public field named data.
 */
package com.rennevan.visit.eventbus;

/**
 * 删除历史病症的事件
 */
public class DeleteIllEvent {
	public String data;
}
