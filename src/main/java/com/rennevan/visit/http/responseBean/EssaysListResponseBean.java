/*
 * Holds a two-level essay list: data is a list of groups, each with a dateyd string and its own
 * nested data list of item records, and each item also carries its own dateyd.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class EssaysListResponseBean extends NewBaseResponseBean {

	public List<EssaysListInternalResponseBean> data;

	public class EssaysListInternalResponseBean {
		public String dateyd;
		public List<EssaysListInternalResponseBean1> data;
	}

	public class EssaysListInternalResponseBean1{
		public boolean tagflag;
		public long ctime;
		public String imgrealpath;
		public String location;
		public int id;
		public String datehm;
		public String content;
		public int vnumber;
		public int datedd;
		public String dateyd;
		public String wrealpath;
		public String weekname;
	}
	
}
