/*
 * Holds a list in data; each entry has its own recordtype plus an Sdetail and a Csdata part, and
 * Csdata declares recordtype again. Sdetail is mostly Strings, with three int fields:
 * showdataflag, showallflag and ktype.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class RecordLatestListResponseBean extends NewBaseResponseBean{
	public List<RecordLatestListInternalResponseBean> data;
	public class RecordLatestListInternalResponseBean {
		public int recordtype;
		public Sdetail sdetail;
		public Csdata csdata;
	}
	
	public class Sdetail {
		public String allstip;
		public String snumber;
		public String realpath;
		public int showdataflag;
		public String stip;
		public String title;
		public String fkind;
		public String stime;
		public String dataoriginrealpath;
		public int showallflag;
		public int ktype;
		public String sunit;
	}
	
	public class Csdata {
		public int dflag;
		public int recordtype;
		public int id;
	}
}
