/*
 * Holds a two-level list. Each entry in data has sname, stype and a categorys list, whose entries
 * carry summary, title and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZyCategoryResponseBean extends NewBaseResponseBean {

	public List<ZyCategoryInternalResponseBean> data;

	public class ZyCategoryInternalResponseBean {
		public String sname;
		public String stype;
		public List<ZyCategoryInternalResponseBean1> categorys;
	}
	
	public class ZyCategoryInternalResponseBean1 {
		public String summary;
		public String title;
		public String uuid;
	}

}
