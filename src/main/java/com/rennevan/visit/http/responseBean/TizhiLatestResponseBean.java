/*
 * Wraps one record in data that mixes long times, int flags, a float score and String fields.
 */
package com.rennevan.visit.http.responseBean;

public class TizhiLatestResponseBean extends NewBaseResponseBean{
	public TizhiLatestInternalResponseBean data;
	public class TizhiLatestInternalResponseBean {
		public int id;
		public String uuid;
		public String resultid;
		public String resultdesc;
		public long ctime;
		public long successtime;
		public int resultflag;
		public int successflag;
		/**
		 * float keeps about seven significant digits, so a value like 87.123456 is stored as
		 * roughly 87.12346.
		 */
		public float score;
		public String url;
		public int tid;
	}

}
