/*
 * Response wrapper whose data holds float amounts, an int invitenumber and an invitecode String.
 */
package com.rennevan.visit.http.responseBean;

public class CouponRuleResponseBean extends NewBaseResponseBean {
	public CouponRuleInternalResponseBean data;

	public class CouponRuleInternalResponseBean {
		public float userregmoney;
		public float invitemoney;
		public int invitenumber;
		public float infinitemoney;
		public float fpmoney;
		public String invitecode;
	}
}
