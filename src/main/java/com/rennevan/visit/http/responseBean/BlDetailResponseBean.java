/*
 * Response wrapper whose data groups several image lists, one Zhusudetail and a sheyqflag. Four of
 * the image lists reuse CaseDetailResponseBean.YFImgs, so a change to that class also changes them
 * here, while shedocimgs uses the local Shedocimgs type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class BlDetailResponseBean extends NewBaseResponseBean {
	public BlDetailInternalResponseBean data;

	public class BlDetailInternalResponseBean {
		public List<Shedocimgs> shedocimgs;
		public List<CaseDetailResponseBean.YFImgs> blimgs;
		public List<CaseDetailResponseBean.YFImgs> yfimgs;
		public List<CaseDetailResponseBean.YFImgs> hisimgs;
		public List<CaseDetailResponseBean.YFImgs> shepatimgs;
		public Zhusudetail zhusudetail;
		public boolean sheyqflag;
	}

	/**
	 * Has the same fields as CaseDetailResponseBean.YFImgs, plus stype.
	 */
	public class Shedocimgs {
		public long ctime;
		public int delflag;
		public int id;
		public int mdetailid;
		public String realpath;
		public String stype;
	}

	/**
	 * Has the same id, mdetailid, realpath, delflag and ctime shape, with zhusu added.
	 */
	public class Zhusudetail {
		public long ctime;
		public int delflag;
		public int id;
		public int mdetailid;
		public String realpath;
		public String zhusu;
	}
}
