/*
 * Upload request fields for an image: width, height and sid.
 */
package com.rennevan.visit.im;

import com.rennevan.visit.http.NewBaseRequestBean;

public class MqttMessageUploadImgRequestModel extends NewBaseRequestBean {
	public int width;
	public int height;
	public String sid;
}
