/*
 * Holds the hospital list as a concrete ArrayList of items with hkey, hname, level and ldescs
 * strings and an int id.
 */
package com.rennevan.visit.http.responseBean;

import java.util.ArrayList;

public class HospitalListResponseBean extends NewBaseResponseBean {
	//医院列表
	public ArrayList<HospitalItemResponseBean> data;

	public class HospitalItemResponseBean {
		public String ldescs;
		public String hkey;
		public String hname;
		public String level;
		public int id;
	}
}
