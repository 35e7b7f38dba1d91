/*
 * Response wrapper listing entries of id, dkey, disname, hkey and diskey, plus an isChecked
 * boolean that is false until set.
 */
package com.rennevan.visit.http.responseBean;

import java.util.ArrayList;

public class DiseaseListResponseBean extends NewBaseResponseBean {
	public ArrayList<DiseaseItemResponseBean> data;

	public class DiseaseItemResponseBean {
		public int id;
		public String dkey;
		public String disname;
		public String hkey;
		public String diskey;
		public boolean isChecked;
	}
}
