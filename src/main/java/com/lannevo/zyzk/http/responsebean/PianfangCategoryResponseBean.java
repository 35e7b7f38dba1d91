/*
 * Holds a list in data of flat entries, each mixing String fields with a long ctime and an int
 * dflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PianfangCategoryResponseBean extends NewBaseResponseBean {
	public List<PianfangCategoryInternalResponseBean> data;

	public class PianfangCategoryInternalResponseBean {
		public String uuid;
		public String name;
		public String pinyin;
		public long ctime;
		public int dflag;
	}
}
