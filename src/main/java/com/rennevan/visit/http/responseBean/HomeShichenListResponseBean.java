/*
 * Holds a list of entries with zsnumber and realpath, and zsnumber is a string rather than a
 * number type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class HomeShichenListResponseBean extends NewBaseResponseBean {

	public List<HomeShichenListInternalResponseBean> data;
	
	public class HomeShichenListInternalResponseBean{
		public String zsnumber;
		public String realpath;
	}
}
