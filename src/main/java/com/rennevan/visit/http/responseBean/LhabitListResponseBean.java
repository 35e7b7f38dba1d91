/*
 * Holds a list that reuses UserInfoResponseBean's nested Lhabits type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class LhabitListResponseBean extends NewBaseResponseBean {
	
	public List<UserInfoResponseBean.Lhabits> data;

}
