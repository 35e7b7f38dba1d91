/*
 * Response wrapper whose data is an ArrayList, not a List, of entries with dkey, dname, hkey and
 * an int id.
 */
package com.rennevan.visit.http.responseBean;

import java.util.ArrayList;

public class DepartmentListResponseBean extends NewBaseResponseBean {
	public ArrayList<DepartmentItemResponseBean> data;

	public class DepartmentItemResponseBean {

		public String dkey;
		public String dname;
		public String hkey;
		public int id;
	}
}
