/*
 * Holds a list in data where each entry groups a list of Details. Both levels declare recorddate,
 * recordname and recordtype, so each Details item carries those fields itself instead of reading
 * them from its parent.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class RecordHistoryListResponseBean extends NewBaseResponseBean{
	public List<RecordHistoryListInternalResponseBean> data;
	
	public class RecordHistoryListInternalResponseBean {
		public List<Details> details;
		public long recorddate;
		public String recordname;
		public String srecorddate;
		public int recordtype;
	}
	
	public class Details {
		public int id;
		public long recorddate;
		public String dataorigin;
		public String recordname;
		public String content;
		public int recordtype;
		public String unit;
	}
}
