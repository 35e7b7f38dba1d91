/*
 * Wraps a list of records in data, each with three Strings and two ints; the record class is
 * non-static.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class VisitMemberListResponseBean extends NewBaseResponseBean{
	public List<VisitMemberListInternalResponseBean> data;
	public class VisitMemberListInternalResponseBean {
		public String uid;
		public String realpath;
		public String name;
		public int fmid;
		public int status;//0-没填,1-已答
	}

}
