/*
 * Holds a list of entries with id, hanzi, pinyin and szm plus a unit string that the Fyjk, Fysj
 * and Fysm entries lack.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class NewYfSearchResponseBean extends NewBaseResponseBean {

	public List<NewYfSearchInternalResponseBean> data;

	public class NewYfSearchInternalResponseBean{
		public String unit;
        public String pinyin;
        public int id;
        public String hanzi;
        public String szm;
	}
}
