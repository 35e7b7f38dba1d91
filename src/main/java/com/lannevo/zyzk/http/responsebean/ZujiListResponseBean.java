/*
 * Holds data as one object with a date string and a list of Detail records. Each Detail carries
 * string identifiers, several long time fields, int flags and a lat/lng pair of doubles.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZujiListResponseBean extends NewBaseResponseBean {

	public ZujiListInternalResponseBean data;

	public class ZujiListInternalResponseBean {
		public String date;
		public List<Detail> detail;
	}

	public class Detail {
		public String smdvtoken;
		public String uid;
		public long time;
		public long ctime;
		public String dwtype;
		public String dwresult;
		public long recorddate;
		public int dflag;
		public String uuid;
		public double lat;
		public double lng;
		public long recordtime;
		public int dataorigintype;
		public String dataorigin;
		public String location;
		public int id;
	}

}
