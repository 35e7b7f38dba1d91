/*
 * Holds a list shaped like FyjkListResponseBean's entries, but its element type is separate and
 * not interchangeable with that one.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FysmListResponseBean extends NewBaseResponseBean {
	
	public List<FysmListInternalResponseBean> data;
	
	public class FysmListInternalResponseBean{
		public int dflag;
		public String szm;
		public String hanzi;
		public int id;
		public String pinyin;
	}

}
