/*
 * Holds a list in data of flat entries; the int fields read 0 when unset, which callers cannot
 * tell from a real 0.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PingceHistoryListResponseBean extends NewBaseResponseBean{
	public List<PingceHistoryListInternalResponseBean> data;
	public class PingceHistoryListInternalResponseBean {
		public int id;
		public int fmid;
		public int score;
		public long ctime;
		public String url;
	}
}
