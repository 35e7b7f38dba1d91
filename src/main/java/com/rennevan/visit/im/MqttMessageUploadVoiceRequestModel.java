/*
 * Upload request fields for a voice clip: path, length and sid.
 */
package com.rennevan.visit.im;

import com.rennevan.visit.http.NewBaseRequestBean;

public class MqttMessageUploadVoiceRequestModel extends NewBaseRequestBean {
	public String vrealpath;
	public int vlength;
	public String sid;
}
