/*
 * Wraps one object in data that holds eight separate lists, one per kind of item, each null until
 * set. Most nested item classes carry uuid and title; Meds has hanzi and no title, and books
 * reuses the GujiItem model type instead of a nested class.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.GujiItem;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShoucangResponseBean extends NewBaseResponseBean {
	public ShoucangInternalResponseBean data;

	public class ShoucangInternalResponseBean {
		public List<Fangjis> fangjis;
		public List<Zhengzhuangs> zhengzhuangs;
		public List<GujiItem> books;
		public List<Meds> meds;
		/**
		 * Uses this file's own Pfmfs, not PianfangListResponseBean.Pfmfs, which also has ctime and
		 * dflag.
		 */
		public List<Pfmfs> pfmfs;
		public List<Diseases> diseases;
		public List<Jingluos> jingluos;
		public List<Yians> yians;
	}

	// 医案
	public class Yians {
		public int jghflag;
		public long ctime;
		public String uuid;
		public String title;
		public String zhaiyao;
		public int dflag;

	}

	public class Fangjis {
		public long ctime;
		public String uuid;
		public String title;
		public int dflag;

	}

	public class Jingluos {
		public String uuid;
		public String title;
	}

	public class Meds {
		public long ctime;
		public String hanzi;
		public String uuid;
		public int dflag;

	}

	// 偏方
	public class Pfmfs {
		public String uuid;
		public String title;
	}

	// 病症
	public class Diseases {
		public String uuid;
		public String title;
	}

	// 症状
	public class Zhengzhuangs {
		public String uuid;
		public String title;
	}
}
