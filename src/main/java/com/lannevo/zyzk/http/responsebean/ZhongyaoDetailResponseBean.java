/*
 * Holds a single detail record under data: several descriptive strings, a favflag boolean and five
 * lists of Item.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhongyaoDetailResponseBean extends NewBaseResponseBean {

	public ZhongyaoDetailInternalResponseBean data;

	public class ZhongyaoDetailInternalResponseBean {
		public String desc;
		public String ksdes;
		public String mname;
		public String muuid;
		public String tcdes;
		public String sdpy;
		public String weburl;
		public boolean favflag;
		public List<Item> nature;
		public List<Item> taste;
		public List<Item> attend;
		public List<Item> effect;
		public List<Item> vis;
	}

	/**
	 * Shared by the nature, taste, attend, effect and vis lists, so a change here affects all
	 * five.
	 */
	public class Item {
		public String name;
		public String summary;
		public String uuid;
	}

}
