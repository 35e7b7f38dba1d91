/*
 * Holds a list of entries that each carry only two ints, jsnumber and id.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FyjsListResponseBean extends NewBaseResponseBean {
	
	public List<FyjsListInternalResponseBean> data;
	
	public class FyjsListInternalResponseBean{
		public int jsnumber;
		public int id;
	}

}
