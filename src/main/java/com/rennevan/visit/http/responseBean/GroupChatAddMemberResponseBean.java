/*
 * Holds a list of GroupchatMemberDetailBean records, the member type also used by
 * GroupchatDetailInternalResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class GroupChatAddMemberResponseBean extends NewBaseResponseBean {
	
	public List<GroupchatMemberDetailBean> data;

}
