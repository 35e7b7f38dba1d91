/*
 * Holds a list of doctor entries; every field of the nested element is a string, including
 * docname, hosname, hosdep, hoslevel and realpath.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FamousDocAllListResponseBean extends NewBaseResponseBean {

	public List<FamousDocAllListInternalResponseBean> data;
	
	public class FamousDocAllListInternalResponseBean{
		public String docpostion;
		public String fdis;
		public String docuid;
		public String docname;
		public String hosname;
		public String realpath;
		public String sdis;
		public String hosdep;
		public String hoslevel;
	}
}
