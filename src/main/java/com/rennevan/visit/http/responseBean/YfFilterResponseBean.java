/*
 * Wraps one object in data that holds two Strings and a list of
 * YfItemListResponseBean.YfItemListInternalResponseBean, reusing that response's record type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class YfFilterResponseBean extends NewBaseResponseBean{
	public YfFilterInternalResponseBean data;
	public class YfFilterInternalResponseBean {
		public String gxkey;
		public String gxname;
		public List<YfItemListResponseBean.YfItemListInternalResponseBean> yfdetails;
	}

}
