/*
 * Holds a list of entries whose only field is a topic string.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class MQTTSubscribeInfoResponseBean extends NewBaseResponseBean {

	public List<MQTTSubscribeInfoInternalResponseBean> data;
	
	public class MQTTSubscribeInfoInternalResponseBean{
		public String topic;
	}
}
