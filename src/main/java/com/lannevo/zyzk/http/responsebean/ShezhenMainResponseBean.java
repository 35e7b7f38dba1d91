/*
 * Wraps one object in data with a list of TopicAdBean items, a single Opdetail and a String sysm;
 * Opdetail consists of String fields only.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.bean.TopicAdBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShezhenMainResponseBean extends NewBaseResponseBean {
	public ShezhenMainInternalResponseBean data;

	public class ShezhenMainInternalResponseBean {
		public List<TopicAdBean> ads;
		public Opdetail opdetail;
		public String sysm;
	}

	public class Opdetail {
		public String wenhaourl;
		public String title;
		public String realpath;
		public String summary;
	}
}
