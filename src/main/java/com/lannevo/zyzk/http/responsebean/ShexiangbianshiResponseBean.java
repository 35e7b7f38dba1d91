/*
 * Wraps one object in data holding a result String, a list of Zyjx items and two lists whose
 * elements are themselves lists of Strings, two levels deep.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShexiangbianshiResponseBean extends NewBaseResponseBean {
	public ShexiangbianshiInternalResponseBean data;

	public class ShexiangbianshiInternalResponseBean {
		public String result;
		public List<Zyjx> zyjxlist;
		public List<List<String>> znfxcolorlist;
		public List<List<String>> znfxlist;
	}
	
	public class Zyjx {
		public String result;
		public String content;
		public String realpath;
		public String weidu;
	}
	
}
