/*
 * Response wrapper whose data is one object with the int counts gqcount, ficount, tocount and
 * docount, an fdid and a timeup flag.
 */
package com.rennevan.visit.http.responseBean;

public class DocVisitDetailResponseBean extends NewBaseResponseBean {

	public DocVisitDetailInternalResponseBean data;

	public class DocVisitDetailInternalResponseBean {
		public int gqcount;
		public int fdid;
		public int ficount;
		public int tocount;
		public int docount;
		public boolean timeup; // 问诊计划表是否已过期
	}
}
