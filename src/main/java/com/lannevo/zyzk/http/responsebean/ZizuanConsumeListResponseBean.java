/*
 * Holds data as one object that pairs a Yb record with a list of Kinds. Kinds mixes numeric fields
 * with display strings and carries two booleans.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZizuanConsumeListResponseBean extends NewBaseResponseBean {

	public ZizuanConsumeListInternalResponseBean data;

	public class ZizuanConsumeListInternalResponseBean {
		public Yb yb;
		public List<Kinds> kinds;
	}

	public class Kinds {
		public int cnumber;
		public float cprice;
		public long ctime;
		public String uuid;
		public String btype;
		public String showprice;
		public String shownumber;
		public int dflag;
		public boolean useflag;
		/**
		 * Starts false for every new Kinds object, including those built during parsing.
		 */
		public boolean selected = false;
	}

	public class Yb {
		public float yuanbao;
		public String showyuanbao;
		public int yuanqi;
	}

}
