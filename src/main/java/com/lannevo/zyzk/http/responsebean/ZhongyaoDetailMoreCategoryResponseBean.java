/*
 * Holds a response whose data is a list of entries, each carrying three strings: muuid, oname and
 * otype.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhongyaoDetailMoreCategoryResponseBean extends NewBaseResponseBean {

	public List<ZhongyaoDetailMoreCategoryInternalResponseBean> data;

	/**
	 * A non-static inner class, so building an entry by hand needs an enclosing response instance.
	 */
	public class ZhongyaoDetailMoreCategoryInternalResponseBean {
		public String muuid;
		public String oname;
		public String otype;
	}
}
