/*
 * Wraps one object in data carrying result, mduuid and a list of Details, each with title and
 * summary, the same pair as ShezhenReportResponseBean.Fllist.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShezhenReportResponseBean1 extends NewBaseResponseBean {
	public ShezhenReportInternalResponseBean1 data;

	public class ShezhenReportInternalResponseBean1 {
		public String result;
		public String mduuid;
		public List<Details> details;
	}

	public class Details {
		public String title;
		public String summary;
	}
}
