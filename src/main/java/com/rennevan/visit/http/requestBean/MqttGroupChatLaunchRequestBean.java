/*
 * Extends NewBaseRequestBean with sid, uids and unames, each typed as a single string, not a list.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class MqttGroupChatLaunchRequestBean extends NewBaseRequestBean {

	public String sid;
	public String uids;
	public String unames;
}
