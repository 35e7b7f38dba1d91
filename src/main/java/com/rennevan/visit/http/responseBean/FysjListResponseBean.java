/*
 * Holds a list whose entries have the same fields as FyjkListResponseBean's, declared as a
 * separate inner type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FysjListResponseBean extends NewBaseResponseBean {
	
	public List<FysjListInternalResponseBean> data;
	
	public class FysjListInternalResponseBean{
		public int dflag;
		public String szm;
		public String hanzi;
		public int id;
		public String pinyin;
	}

}
