/*
 * Holds a list in data of flat entries made of two int fields and three String fields, with no
 * deeper nesting.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PaytypeListResponseBean extends NewBaseResponseBean{
	public List<PaytypeListInternalResponseBean> data;
	public class PaytypeListInternalResponseBean {
		public int sindex;
		public String type;
		public String name;
		public String uuid;
		public int dflag;
	}
}
