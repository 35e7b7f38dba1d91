/*
 * Extends NewBaseRequestBean with a string sid and an int iflag, zero by default.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class GroupChatInviteUpdateRequestBean extends NewBaseRequestBean {
	
	public String sid;
	public int iflag;
}
