/*
 * Response wrapper listing entries with an fdid and a status, the longs stime and etime, and the
 * ints finishcount and totalcount beside a String progress. Each entry also has an int hday and
 * several descriptive Strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocVisitListResponseBean extends NewBaseResponseBean {
	public List<DocVisitListInternalResponseBean> data;

	public class DocVisitListInternalResponseBean {
		public String sdescs;
		public String sdocname;
		public int status;
		public String tname;
		public int fdid;
		public long stime;
		public String progress;
		public int finishcount;
		public int totalcount;
		public long etime;
		public String title;
		public String descs;
		public String type;
		public String realpath;
		public String tdescs;
		public int hday;
	}
}
