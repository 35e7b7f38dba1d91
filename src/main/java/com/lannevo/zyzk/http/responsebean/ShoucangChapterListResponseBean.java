/*
 * Holds a list in data of flat entries; scount and dflag are ints, and kmuuid and kuuid also
 * appear on ShoucangKemuListResponseBean entries.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShoucangChapterListResponseBean extends NewBaseResponseBean{
	public List<ShoucangChapterListInternalResponseBean> data;
	public class ShoucangChapterListInternalResponseBean {
		public String cpuuid;
		public String kmuuid;
		public int scount;
		public int dflag;
		public String kuuid;
		public String cpname;
	}
}
