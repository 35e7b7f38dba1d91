/*
 * Holds a list in data whose entries are flat records of three String fields, with no numeric
 * fields and no nesting.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PianfangCategoryDetailListResponseBean extends
		NewBaseResponseBean {
	public List<PianfangCategoryListInternalResponseBean> data;
	public class PianfangCategoryListInternalResponseBean {
		public String kuuid;
		public String duuid;
		public String kname;
	}
}
