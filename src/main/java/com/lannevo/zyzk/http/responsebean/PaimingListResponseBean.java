/*
 * Carries many PaimingItemBean entries in data, where PaimingSingleResponseBean carries one.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PaimingListResponseBean extends NewBaseResponseBean{
	public List<PaimingItemBean> data;
}
