package com.rennevan.visit.im;

import java.io.Serializable;

public class MMessage implements Serializable {

	private static final long serialVersionUID = 8950199402789294711L;
	public String sid;
	/**
	 * The poller treats ids above the highest seen as new, so a local message left at 0 never
	 * hides any.
	 */
	public int id = 0;
	public String oid;
	public int msgtype;// 消息类型（1: 图片 2: 语音）
	public int vlength;// 语音时长

	public String stype ;
	public String reciver;
	public String sender;
	public String content;
	public String msgId;

	// 本地图片地址
	public String localpath;
	// 服务器地址
	public String srealpath;
	// 图片宽
	public int w;

	public long arrivedTime;
	// 图片高
	public int h;

	// 本地图片地址
	public String localimagepath;
	// 服务器地址
	public String rrealpath;

	/**
	 * IMService sets 2 on arriving image messages (msgtype 1).
	 */
	public int status;

	// 消息读取标示 0 未读取 1已读取
	public int readStatus;
	/**
	 * Set to the local clock when the object is made, not the server time.
	 */
	public long ctime = System.currentTimeMillis();
	public int showTime = 0;// 0 不显示 1显示
	
}
