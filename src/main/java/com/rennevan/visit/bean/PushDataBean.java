/*
 * Push payload; data is a non-static inner class holding a title and content.
 */
package com.rennevan.visit.bean;

/**
 * 推送的透传数据
 */
public class PushDataBean {
	/** notification 时显示为通知栏消息 */
	public String type;
	public PushData data;

	public class PushData {
		public String title;
		public String content;
	}
}
