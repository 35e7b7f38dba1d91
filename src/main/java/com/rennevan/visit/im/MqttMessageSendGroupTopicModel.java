/*
 * Group topic message whose fn, fr and sid all start as the literal "sys". to, tp and m start
 * unset.
 */
package com.rennevan.visit.im;

import java.util.List;

public class MqttMessageSendGroupTopicModel {

	public String fn="sys";
	public String fr="sys";
	public String sid="sys";
	public List<String> to;
	public int tp; 
	public String m;
}
