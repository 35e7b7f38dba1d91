/*
 * Wraps a list of four-String records in data; the record class is a non-static inner class of the
 * response.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class TeamManageListResponseBean extends NewBaseResponseBean{
	public List<TeamManageListInternalResponseBean> data;
	public class TeamManageListInternalResponseBean {
		public String tkey;
		public String tname;
		public String tluid;
		public String tlname;
	}

}
