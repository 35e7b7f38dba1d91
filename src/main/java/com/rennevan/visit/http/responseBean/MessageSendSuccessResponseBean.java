/*
 * Holds a single MMessage as data, unlike MessageListResponseBean's list.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.im.MMessage;

public class MessageSendSuccessResponseBean extends NewBaseResponseBean {

	public MMessage data;

}
