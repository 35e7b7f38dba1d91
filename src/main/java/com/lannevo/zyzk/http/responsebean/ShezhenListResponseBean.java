/*
 * Holds a list in data of flat entries; imgs is a plain list of Strings, and the int flags
 * cstatus, finishflag, successflag and resultflag read 0 when unset.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShezhenListResponseBean extends
		NewBaseResponseBean {
	public List<ShezhenListInternalResponseBean> data;
	public class ShezhenListInternalResponseBean {
		public int cstatus;
		public String title;
		public List<String> imgs;
		public String descs;
		public String mduuid;
		public String showstatus;
		public int finishflag;
		public int successflag;
		public String showtime;
		public int resultflag;
	}
}
