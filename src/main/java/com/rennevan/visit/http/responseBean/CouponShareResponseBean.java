/*
 * Response wrapper whose data is one object made of the Strings type, title, content, url and
 * realpath.
 */
package com.rennevan.visit.http.responseBean;

public class CouponShareResponseBean extends NewBaseResponseBean {
	public CouponShareInternalResponseBean data;

	public class CouponShareInternalResponseBean {
		public String type;
		public String title;
		public String content;
		public String url;
		public String realpath;
	}
}
