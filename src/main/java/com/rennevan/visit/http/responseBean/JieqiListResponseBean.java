/*
 * Holds a list of entries with id and xh ints and lbname, miaoshu and jqname strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class JieqiListResponseBean extends NewBaseResponseBean {
	
	public List<JieqiListInternalResponseBean> data;
	
	public class JieqiListInternalResponseBean {

		public int id;
		public String lbname;
		public String miaoshu;
		public String jqname;
		public int xh;
	}
}
