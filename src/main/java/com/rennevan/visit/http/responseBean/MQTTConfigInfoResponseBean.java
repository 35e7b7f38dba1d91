/*
 * Wraps one MQTTConfigInfoInternalResponseBean, the ORMLite table class keyed by uid, as data.
 */
package com.rennevan.visit.http.responseBean;

public class MQTTConfigInfoResponseBean extends NewBaseResponseBean {

	public MQTTConfigInfoInternalResponseBean data;
}
