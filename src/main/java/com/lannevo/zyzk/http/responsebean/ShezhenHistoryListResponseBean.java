/*
 * Holds a list in data where each entry pairs a Detail and a Result object, each made only of
 * String fields.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShezhenHistoryListResponseBean extends NewBaseResponseBean {
	public List<ShezhenHistoryListInternalResponseBean> data;

	public class ShezhenHistoryListInternalResponseBean {
		public Detail detail;
		public Result result;
	}

	public class Detail {
		public String realpath;
		public String uid;
		public String uuid;
	}

	public class Result {
		public String desc;
		public String url;
	}
}
