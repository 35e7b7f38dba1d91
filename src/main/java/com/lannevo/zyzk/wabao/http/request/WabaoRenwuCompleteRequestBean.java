/*
 * Request bean over NewBaseRequestBean that adds a single field, oid.
 */
package com.lannevo.zyzk.wabao.http.request;

import com.rennevan.visit.http.NewBaseRequestBean;

public class WabaoRenwuCompleteRequestBean extends NewBaseRequestBean {
	public String oid;
}
