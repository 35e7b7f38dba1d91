/*
 * Carries a single PaimingItemBean in data instead of a list.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class PaimingSingleResponseBean extends NewBaseResponseBean{
	public PaimingItemBean data;
}
