/*
 * Wraps one wide record in data made of int measures, String labels and a pair of long times,
 * msdate and medate. It matches YinjiumingxWeekResponseBean except for that pair.
 */
package com.rennevan.visit.http.responseBean;

public class YinjiumingxMonthResponseBean extends NewBaseResponseBean{
	public YinjiumingxMonthInternalResponseBean data;
	public class YinjiumingxMonthInternalResponseBean {
		public int id;
		public String uid;
		public String uuid;
		public long recorddate;
		public int yjl;
		public int rjyjl;
		public int cysl;
		public int rjcysl;
		public int hsl;
		public int rjhsl;
		public int theat;
		public int xhzf;
		public int zgbushu;
		public int bushu;
		public int rjbushu;
		public int jsqy;
		public int cxsj;
		public String dataorigin;
		public String datacolor;
		public int juli;
		public String datatype;
		public int level;
		public int dflag;
		public int dataorigintype;
		/**
		 * medate and msdate are longs, so values above 2,147,483,647 still fit.
		 */
		public long medate;
		public long msdate;
		/**
		 * Each ms-prefixed String shares its stem with an int field above, such as msbushu with
		 * bushu and msjuli with juli, so renaming one field means checking its partner.
		 */
		public String msrjbushu;
		public String mszgbushu;
		public String msbushu;
		public String msjsqy;
		public String msjuli;
		public String mstheat;
		public String msxhzf;

	}

}
