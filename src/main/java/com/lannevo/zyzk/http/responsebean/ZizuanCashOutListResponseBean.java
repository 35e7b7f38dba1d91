/*
 * Holds a response whose data is a list of records. Each record has two int fields, two double
 * fields, a long ctime and two strings, uuid and uuuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZizuanCashOutListResponseBean extends NewBaseResponseBean {

	public List<ZizuanCashOutListInternalResponseBean> data;

	public class ZizuanCashOutListInternalResponseBean {
		public int dnumber;
		public int cnumber;
		public double dprice;
		public double cprice;
		public long ctime;
		public String uuid;
		public String uuuid;
	}

}
