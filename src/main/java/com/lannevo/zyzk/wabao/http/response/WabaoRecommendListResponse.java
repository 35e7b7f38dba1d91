/*
 * Response whose data list becomes WabaoMainActivity's horizontal cards. rname, rtitle and summary
 * fill the card text, and realpath builds the image URL. On a tap, a non-empty rurl opens a web
 * view first; otherwise openflag 0 shows a toast, and rtype picks the screen.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class WabaoRecommendListResponse extends NewBaseResponseBean {
	public List<WabaoRecommendInternalListResponse> data;

	public class WabaoRecommendInternalListResponse {
		public String uuid;
		public int dflag;
		public String rname;
		public String summary;
		public String rtitle;
		public String rtype;// 权限类别 CTING到博单主界面，YUEDU 到古籍界面，VIPCZ是vip充值
		public String realpath;
		public long ctime;
		public String rurl;// 外链
		public int openflag;// 是否开启
	}
}
