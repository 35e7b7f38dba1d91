/*
 * Holds a list in data of flat entries made only of String fields; ktype is a String here, unlike
 * the int ktype in other beans.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class RecordHealthManageListResponseBean extends NewBaseResponseBean{
	public List<RecordHealthManageListInternalResponseBean> data;
	public class RecordHealthManageListInternalResponseBean {
		public String name;
		public String url;
		public String imgname;
		public String tip;
		public String ktype;
	}
}
