/*
 * Holds a list of recommended doctor entries; besides string fields, each carries two int
 * counters, succnumber and totalnumber, and nothing here relates the two.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FamousDocRecommendListResponseBean extends NewBaseResponseBean {

	public List<FamousDocRecommendListInternalResponseBean> data;
	
	public class FamousDocRecommendListInternalResponseBean{
		public int succnumber;
		public String realpath;
		public String docname;
		public int totalnumber;
		public String docuid;
		public String hosname;
		public String docpostion;
		public String slogan;
		public String hoslevel;
	}
}
