/*
 * Posted to WBXQ_SHOQU_URL; ybuuid carries the uuid of a tapped YuanbaoFenpeiList entry.
 */
package com.lannevo.zyzk.wabao.http.request;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ShouquRequestBean extends NewBaseRequestBean {
	public String ybuuid;
}
