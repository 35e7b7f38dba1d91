/*
 * Wraps one record in data; its price field is a float, unlike the double fields of
 * OrderCreateResponseBean.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class PayResponseBean extends NewBaseResponseBean {
	public PayInternalResponseBean data;

	public class PayInternalResponseBean {
		public int id;
		public String oid;
		public String ptitle;
		public String pdetail;
		public float price;
		public int ostatus;
		public int dflag;
	}
}
