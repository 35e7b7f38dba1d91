/*
 * Response wrapper listing entries with an id, the Strings otype, ctype, cname, cdescs and origin,
 * an invalflag, and the ints cmoney and mmoney. Unlike the float amounts in
 * CouponRuleResponseBean, these two hold whole numbers only.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class CouponListResponseBean extends NewBaseResponseBean {
	public List<CouponListInternalResponseBean> data;

	public class CouponListInternalResponseBean {
		public int id;
		public String otype;
		public String ctype;
		public String cname;
		public int cmoney;
		public int mmoney;
		public String cdescs;
		public String origin;
		public boolean invalflag;
	}
}
