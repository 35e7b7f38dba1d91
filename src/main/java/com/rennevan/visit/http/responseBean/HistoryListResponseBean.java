/*
 * Holds a list of history entries whose only field is an int id.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class HistoryListResponseBean extends NewBaseResponseBean {

	public List<HistoryListInternResponseBean> data;

	public class HistoryListInternResponseBean{
		public int id;
	}
	
}
