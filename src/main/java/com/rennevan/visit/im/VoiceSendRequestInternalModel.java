package com.rennevan.visit.im;

/**
 *
 * <br>类描述: 语音消息发送实体
 * 
 */
public class VoiceSendRequestInternalModel  {

	/**
	 * Defaults to "PT_CONSULT" for every new voice message.
	 */
	public String stype = "PT_CONSULT";
	
	/**消息id*/
	public String oid;
	/**消息发送者*/
	public String sender;
	/**消息接收者*/
	public String receiver;
	/**语音文件实际保存路径*/
	public String vrealpath;
	/**语音长度*/
	public int vlength;
	
}
