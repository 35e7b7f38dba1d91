/*
 * Response carrying a single data object with a name and a summary string.
 */
package com.lannevo.zyzk.wabao.http.response;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ZizuanIntroResponse extends NewBaseResponseBean {
	public ZizuanIntroInternalResponse data;

	public class ZizuanIntroInternalResponse {
		public String name;
		public String summary;
	}
}
