/*
 * Wraps a single object in data, not a list; that object carries two String fields plus a list of
 * Pfmfs entries.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class PianfangListResponseBean extends
		NewBaseResponseBean {
	public PianfangListInternalResponseBean data;
	public class PianfangListInternalResponseBean {
		public String kuuid;
		public String kname;
		public List<Pfmfs> pfmfs;
	}
	
	public class Pfmfs {
		public long ctime;
		public int dflag;
		public String uuid;
		public String title;
	}
}
