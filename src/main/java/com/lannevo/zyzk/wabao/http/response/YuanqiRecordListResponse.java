/*
 * Response list backing YuanqiRecordAdapter, whose rows show rwname, ctime through
 * DateUtil.getDateHm, and yqscore with a plus sign.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YuanqiRecordListResponse extends NewBaseResponseBean {
	public List<YuanqiRecordListInternalResponse> data;

	public class YuanqiRecordListInternalResponse {
		public String rwname;
		public int yqscore;
		public long ctime;
	}
}
