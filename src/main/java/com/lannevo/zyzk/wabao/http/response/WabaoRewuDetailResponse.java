/*
 * Response with two groups, jcrw and gjrw, each pairing one Kind header with a list of Details
 * entries.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class WabaoRewuDetailResponse extends NewBaseResponseBean {
	public WabaoRewuDetailInternalResponse data;

	public class WabaoRewuDetailInternalResponse {
		public WabaoRewuDetailInternalResponse1 jcrw;
		public WabaoRewuDetailInternalResponse1 gjrw;

	}

	/**
	 * The same shape is used for both jcrw and gjrw.
	 */
	public class WabaoRewuDetailInternalResponse1 {
		public Kind kind;
		public List<Details> details;
	}

	public class Kind {
		public String uuid;
		public long ctime;
		public int dflag;
		public String kind;
		public String name;
	}

	/**
	 * A single entry inside a group. kuuid sits beside the Kind uuid field but is only a plain
	 * string here.
	 */
	public class Details {
		public String uuid;
		public int openflag;
		public String kuuid;
		public String name;
		public String tip;
		public long ctime;
		public String summary;
		public int dflag;
		public String realpath;
		public String rurl;// 外链
		public String dtype;
		public boolean complete;// 是否完成
	}

}
