/*
 * Holds a response whose data is a list of entries, each with a name and a uuid string.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhkfZhengzhuangKindResponseBean extends NewBaseResponseBean {

	public List<ZhkfZhengzhuangKindInternalResponseBean> data;

	public class ZhkfZhengzhuangKindInternalResponseBean {
		public String name;
		public String uuid;
	}

}
