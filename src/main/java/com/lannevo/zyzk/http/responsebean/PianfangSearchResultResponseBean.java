/*
 * Holds a list in data of flat entries; free is a primitive boolean, so it reads false whenever
 * the field is not set.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PianfangSearchResultResponseBean extends
		NewBaseResponseBean {
	public List<PianfangSearchResultInternalResponseBean> data;
	public class PianfangSearchResultInternalResponseBean {
		public String uuid;
		public String name;
		public boolean free;
		public String summary;
	}
}
