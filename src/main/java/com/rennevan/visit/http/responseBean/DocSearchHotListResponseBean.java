/*
 * Response wrapper listing entries of two Strings, skey and stype.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocSearchHotListResponseBean extends NewBaseResponseBean {
	public List<DocSearchHotListInternalResponseBean> data;

	public class DocSearchHotListInternalResponseBean {
		public String skey;
		public String stype;
	}
}
