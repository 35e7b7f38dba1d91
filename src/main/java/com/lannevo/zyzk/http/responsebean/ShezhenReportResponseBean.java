/*
 * Wraps one object in data; unl and usex are Strings, imgs is a list of Strings, and fllist holds
 * Fllist items with a title and a summary.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShezhenReportResponseBean extends NewBaseResponseBean {
	public ShezhenReportInternalResponseBean data;

	public class ShezhenReportInternalResponseBean {
		public String result;
		public String uname;
		public String unl;
		public String usex;
		public String showjctime;
		public List<String> imgs;
		public List<Fllist> fllist;
	}

	public class Fllist {
		public String title;
		public String summary;
	}
}
