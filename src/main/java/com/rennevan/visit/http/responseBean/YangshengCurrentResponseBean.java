/*
 * Wraps one record in data with int id and xh plus five String fields; the record is a non-static
 * inner class.
 */
package com.rennevan.visit.http.responseBean;

public class YangshengCurrentResponseBean extends NewBaseResponseBean{
	public YangshengCurrentInternalResponseBean data;
	public class YangshengCurrentInternalResponseBean {
		public int id;
		public int xh;
		public String lbname;
		public String jqname;
		public String miaoshu;
		public String rmiaoshu;
		public String lmiaoshu;
	}

}
