package com.rennevan.visit.im;

/**
 * Constants for the push connection; the delays are in milliseconds.
 */
public class PushConfig {

	/**
	 * IM 服务器-消息推送TCP地址
	 * 格式：tcp://@ip:@port
	 * */
	public static final String IM_SERVER_TCP = "tcp://";
	
	/**是否是debug模式*/
	public static final boolean DEBUG = true;
	
	/**心跳包发送间隔*/
	public static final long PING_DELAY = 4 * 60 * 1000;//每隔4分钟发送一次心跳包
	/**判断发送的消息是否发送成功的延迟，检测延迟*/
	public static final long SEND_CHECK_DELAY = 15 * 1000;
	//重连的间隔设置 单位 毫秒
	/**重连的最大间隔时间设置 单位 毫秒,一分钟*/
	public static final int RECONNECT_MAX_DELAY = 60 * 1000;
	/**重连的间隔时间设置 1到RECONNECT_MAX_DELAY 之间的范围*/
	public static final int RECONNECT_DELAY = 1 * 1000;
	
}
