/*
 * Wraps one object in data whose only field is a uuid String.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ShezhenTemplateCreateResponseBean extends NewBaseResponseBean {
	public ShezhenTemplateCreateInternalResponseBean data;

	public class ShezhenTemplateCreateInternalResponseBean {
		public String uuid;
	}
}
