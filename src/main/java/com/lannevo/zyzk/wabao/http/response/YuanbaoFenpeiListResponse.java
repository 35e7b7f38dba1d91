/*
 * Response listing entries that WabaoMainActivity turns into FloatView items. Each ybscore becomes
 * one floating number, and tapping it posts that entry's uuid as ybuuid.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YuanbaoFenpeiListResponse extends NewBaseResponseBean {
	public List<YuanbaoFenpeiListInternalResponse> data;

	public class YuanbaoFenpeiListInternalResponse {
		public String uuid;
		public String uuuid;
		public float ybscore;
		public String showscore;
		public long fptime;
		public int dflag;
		public int sqflag;
		public long ctime;

	}
}
