/*
 * Carries a single int inviteFlag, which is 0 until assigned.
 */
package com.rennevan.visit.eventbus;

/**
 * 群聊-温馨提示按钮（同意/拒绝）按钮点击后，修改adapter数据的event
 */
public class GroupChatInviteFlagSetEvent {
	public int inviteFlag;
}
