/*
 * Response wrapper whose data gathers, under one mdetailid, three text records, several image
 * lists, two Symptoms lists, the Yfdescs entries and a voice list. Most nested types repeat a
 * shape of int id, int mdetailid, int delflag and long ctime around their own payload.
 * BlDetailResponseBean reuses YFImgs, so edits to these classes reach beyond this file.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class CaseDetailResponseBean extends NewBaseResponseBean {
	public CaseDetailInternalResponseBean data;

	public class CaseDetailInternalResponseBean {
		public Maidescs maidescs;
		public Shedescs shedescs;
		public Ccdescs ccdescs;
		public int mdetailid;
		public List<Maiimgs> maiimgs;
		public List<SsImageListResponseBean.SsImageListInternalResponseBean> ssimgs;
		public List<Symptoms> unsymptoms;
		public List<Symptoms> symptoms;
		public List<Sheimgs> sheimgs;
		public List<Yfdescs> yfdescs;
		public List<YFImgs> yfimgs;
		public List<SsVoiceListInternalResponseBean> ssvoice;
	}

	/**
	 * Maidescs, Shedescs and Ccdescs share the same five fields; only Ccdescs adds dishis.
	 */
	public class Maidescs {
		public int id;
		public int mdetailid;
		public String descs;
		public int delflag;
		public long ctime;
	}

	public class Shedescs {
		public int id;
		public int mdetailid;
		public String descs;
		public int delflag;
		public long ctime;
	}

	public class Ccdescs {
		public int id;
		public int mdetailid;
		public String descs;
		public int delflag;
		public long ctime;
		public String dishis;
	}

	/**
	 * Maiimgs, Sheimgs and YFImgs are identical field for field yet remain separate types, so one
	 * cannot be assigned to another.
	 */
	public class Maiimgs {
		public int id;
		public int mdetailid;
		public String realpath;
		public int delflag;
		public long ctime;
	}

	public class Sheimgs {
		public int id;
		public int mdetailid;
		public String realpath;
		public int delflag;
		public long ctime;
	}

	/**
	 * Symptoms serves both the symptoms and unsymptoms lists and, unlike its siblings, has no
	 * delflag or ctime.
	 */
	public class Symptoms {
		public int id;
		public int mdetailid;
		public int symptomid;
		public String symptom;
	}

	public class Yfdescs {
		public int id;
		public int mdetailid;
		public String yfname;
		public String yfunit;
		public String yfkey;
		public int yfid;
		public int yfgram;
		public int delflag;
		public long ctime;
	}

	public class YFImgs {
		public int id;
		public int mdetailid;
		public String realpath;
		public int delflag;
		public long ctime;
	}
}
