package com.rennevan.visit.im;

public class MqttMessageUpdateUnreadModel {
	// 消息接收人uid
	public String uid;
	// 消息接收会话ID
	public String sid;

	//当前会话未接收消息
	public String id;

	//消息类型
	public int tp;


}
