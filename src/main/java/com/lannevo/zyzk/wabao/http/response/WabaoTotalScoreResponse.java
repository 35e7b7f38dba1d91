/*
 * Response read by WabaoMainActivity, which shows showyuanbao in tv_title_zizuan and yuanqi in
 * tv_title_yuanqi.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class WabaoTotalScoreResponse extends NewBaseResponseBean {
	public WabaoTotalScoreInternalResponse data;

	public class WabaoTotalScoreInternalResponse {
		public double yuanbao;
		public String showyuanbao;
		public double cyuanbao;
		public int dhnumber;
		public double dhmoney;
		public int yuanqi;
	}
}
