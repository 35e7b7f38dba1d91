/*
 * Holds a list of certype and cername entries; ctime here is a String, not a long as in other
 * beans.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class IdTypeGetResponseBean extends NewBaseResponseBean {

	public List<IdTypeGetInternResponseBean> data;

	public class IdTypeGetInternResponseBean{
		public String certype;
		public String cername;
		public String ctime;
	}
}
