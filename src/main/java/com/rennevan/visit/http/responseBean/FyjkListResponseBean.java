/*
 * Holds a list of entries, each with id and dflag ints plus szm, hanzi and pinyin strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FyjkListResponseBean extends NewBaseResponseBean {
	
	public List<FyjkListInternalResponseBean> data;
	
	public class FyjkListInternalResponseBean{
		public int dflag;
		public String szm;
		public String hanzi;
		public int id;
		public String pinyin;
	}

}
