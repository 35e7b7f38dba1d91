package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * Wraps a list of records in data, each with an id, two Strings, three int flags and a long time.
 */
public class VerifyListResponseBean extends NewBaseResponseBean {
	public List<VerifyListInternalResponseBean> data;
	public class VerifyListInternalResponseBean {
		public int id;
		public String realpath;
		public String docuid;
		public int rztype;
		public int rzflag;
		public long ctime;
		public int dflag;
	}

}
