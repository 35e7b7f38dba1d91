/*
 * Request body that wraps a chatdetail holding sender, receiver, oid and an stype that starts as
 * "PT_CONSULT".
 */
package com.rennevan.visit.im;

public class ImageSendRequestModel {
	public ImageSendRequestInternalModel chatdetail;
	

	public class ImageSendRequestInternalModel{
		
		public String sender;
		public String receiver;
		public String oid;
		
		public String stype = "PT_CONSULT";
		
	}
}
