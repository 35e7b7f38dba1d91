/*
 * Serializable summary of one conversation: both party ids, the peer's name, the last message's
 * summary, type and time, and a message count.
 */
package com.rennevan.visit.im;

import java.io.Serializable;

public class ConversationBean implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2742370063505752627L;
	/**
	 * 消息id
	 */
	public String uuid;
	/**
	 * 用户自己的id
	 */
	public String uid;
	/**
	 * 会话时，对方的uuid
	 */
	public String sid;
	/**
	 * 对方的昵称
	 */
	public String name;
	/**
	 * 会话最后一条消息简述
	 */
	public String summary;
	/**
	 * 会话最后一条消息的时间
	 */
	public long time;
	/**
	 * 聊天记录消息的条数
	 */
	public int count;
	/**
	 * 消息类型
	 */
	public int msgType;
}
