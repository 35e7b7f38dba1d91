package com.rennevan.visit.im;

/**
 *
 * <br>类描述: 文字消息发送实体
 * 
 */
public class TextSendRequestModel {
	
	/**文字消息内容*/
	public TextSendRequestInternalModel chatdetail;
	
	//内部类  
	public class TextSendRequestInternalModel{
		/**
		 * Defaults to "PT_CONSULT" for every new text message.
		 */
		public String stype = "PT_CONSULT";
		/**消息id*/
		public String oid;
		/**消息发送者*/
		public String sender;
		/**消息接收者*/
		public String receiver;
		/**消息内容*/
		public String content;
		
	}

}
