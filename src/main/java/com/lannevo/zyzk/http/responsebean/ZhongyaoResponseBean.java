/*
 * Holds a response whose data is a flat list of ZhongyaoInternalResponseBean entries.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhongyaoResponseBean extends NewBaseResponseBean {

	public List<ZhongyaoInternalResponseBean> data;
}
