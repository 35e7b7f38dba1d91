/*
 * Response wrapper listing entries of three Strings: kname, ktname and ktype.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocSearchSuggestListResponseBean extends NewBaseResponseBean {
	public List<DocSearchSuggestListInternalResponseBean> data;

	public class DocSearchSuggestListInternalResponseBean {
		public String kname;
		public String ktname;
		public String ktype;
	}
}
