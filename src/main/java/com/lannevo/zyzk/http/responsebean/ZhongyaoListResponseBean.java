/*
 * Holds data as one object with a title, a summary and a meds list. The meds entries use
 * ZhongyaoInternalResponseBean, the same type that ZhongyaoResponseBean holds as a flat list.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhongyaoListResponseBean extends NewBaseResponseBean {

	public ZhongyaoListInternalResponseBean data;

	public class ZhongyaoListInternalResponseBean {
		public String title;
		public String summary;
		public List<ZhongyaoInternalResponseBean> meds;

	}
}
