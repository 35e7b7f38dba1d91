/*
 * Wraps a single record in data, alongside whatever NewBaseResponseBean supplies.
 */
package com.rennevan.visit.http.responseBean;

public class TeamInfoDetailResponseBean extends NewBaseResponseBean{
	public TeamInfoDetailInternalResponseBean data;
	/**
	 * Non-static inner class, so Java code must create it through an enclosing response, as in
	 * outer.new TeamInfoDetailInternalResponseBean().
	 */
	public class TeamInfoDetailInternalResponseBean {
		public int id;
		public String sid;
		public String ldocuid;
		public String tkey;
		public String tname;
		public String tdes;
		public boolean iflag;
		public String realpath;
	}

}
