/*
 * Response wrapper like BlListResponseBean, but each entry carries blcount, docname and docuid in
 * place of the time fields, still alongside blnumber and mdetailid.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class BlListResponseBean1 extends NewBaseResponseBean {
	
	public List<BlListInternalResponseBean1> data;

	public class BlListInternalResponseBean1 {
		public int blnumber;
		public int blcount;
		public int mdetailid;
		public String docname;
		public String docuid;
	}
}
