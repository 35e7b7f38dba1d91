/*
 * Holds a list in data of flat entries with one int scount and three String fields, kmuuid, kuuid
 * and kmname.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShoucangKemuListResponseBean extends NewBaseResponseBean{
	public List<ShoucangKemuListInternalResponseBean> data;

	public class ShoucangKemuListInternalResponseBean {
		public String kmuuid;
		public int scount;
		public String kuuid;
		public String kmname;
	}
}
