/*
 * Holds a response whose data is a list of entries, each carrying three strings: content, muuid
 * and name.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhongyaoDetailMoreItemResponseBean extends NewBaseResponseBean {

	public List<ZhongyaoDetailMoreItemInternalResponseBean> data;

	/**
	 * A non-static inner class, so building an entry by hand needs an enclosing response instance.
	 */
	public class ZhongyaoDetailMoreItemInternalResponseBean {
		public String content;
		public String muuid;
		public String name;
	}

}
