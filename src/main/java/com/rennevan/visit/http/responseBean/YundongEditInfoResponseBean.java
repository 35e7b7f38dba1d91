/*
 * Wraps a list in data whose records each pair a Main with a Ydfl, in the same shape as
 * YinshiEditInfoResponseBean. These nested classes are non-static, so each needs an enclosing
 * response instance.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class YundongEditInfoResponseBean extends NewBaseResponseBean {
    public List<YundongEditInfoInternalResponseBean> data;
    public class YundongEditInfoInternalResponseBean {

        public Main main;

        public Ydfl ydfl;
    }

    public class Ydfl {
		public int id;
		public String uuid;
		public String yduuid;
		public String ydname;
		public String datatype;
		public float dbz;
		public float heat;
		public String heatdw;
		public float tshhw;
		public float zf;
		public int unitnumber;
		public String unit;
		public String selectSummary;

		/**
		 * selectedValue is a primitive float, so it holds 0.0 until assigned.
		 */
		public float selectedValue;

	}

	/**
	 * This Main lacks the alias field of YinshiEditInfoResponseBean.Main, so the two types are not
	 * interchangeable.
	 */
	public class Main {
		public int id;
		public String uuid;
		public String name;
		public int dflag;
	}
}
