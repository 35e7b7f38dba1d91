/*
 * Wraps a list of wide records in data that mix int flags, long times and String identifiers.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class XuetangxunlianListResponseBean extends NewBaseResponseBean{
	public List<XuetangxunlianListInternalResponseBean> data;
	public class XuetangxunlianListInternalResponseBean {
		public int id;
		public String uid;
		public String uuid;
		public int type;
		public String title;
		public String summary;
		/**
		 * xtz is an int here but a float in YinjiumingxiResponseBean, so moving a value between
		 * the two needs a cast.
		 */
		public int xtz;
		public int finishflag;
		public int glu;
		/**
		 * glushow is a separate String beside the int glu, and nothing here keeps the two in step.
		 */
		public String glushow;
		public int dflag;
		public long ctime;
		public long utime;
		public String datauuid;
		public int dataorigintype;
		public String showtype;
		public String imei;
		public String smdvtoken;
		public String ycid;
		public int ycstatus;
		public long yctime;
		public String clsjname;

	}

}
