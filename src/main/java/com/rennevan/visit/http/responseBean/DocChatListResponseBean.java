/*
 * Response wrapper that reuses CurrentServiceListInternalResponseBean as its list element.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocChatListResponseBean extends NewBaseResponseBean {
	public List<CurrentServiceListInternalResponseBean> data;

}
