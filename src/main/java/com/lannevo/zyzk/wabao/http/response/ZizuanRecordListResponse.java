/*
 * Response list backing ZizuanRecordAdapter. That adapter reads only sqname, sqtime and showscore
 * per row; ybuuid and the other fields are carried but not read there.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZizuanRecordListResponse extends NewBaseResponseBean {
	public List<ZizuanRecordListInternalResponse> data;

	public class ZizuanRecordListInternalResponse {
		public String sqname;
		public String sqtype;
		public String showscore;
		public long sqtime;
		public String uuuid;
		public String uuid;
		public float ybscore;
		public int dflag;
		public long ctime;
		public String ybuuid;
	}
}
