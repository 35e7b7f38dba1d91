/*
 * Response wrapper whose data is a list of entries, each with an int blnumber and mdetailid, a
 * long blctime and a String blnltime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class BlListResponseBean extends NewBaseResponseBean {
	
	public List<BlListInternalResponseBean> data;

	public class BlListInternalResponseBean {
		public int blnumber;
		public long blctime;
		public String blnltime;
		public int mdetailid;
	}
}
