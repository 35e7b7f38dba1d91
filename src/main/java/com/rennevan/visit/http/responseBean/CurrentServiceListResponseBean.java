/*
 * Response wrapper whose data is a list of the shared CurrentServiceListInternalResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class CurrentServiceListResponseBean extends NewBaseResponseBean {
	public List<CurrentServiceListInternalResponseBean> data;
}
