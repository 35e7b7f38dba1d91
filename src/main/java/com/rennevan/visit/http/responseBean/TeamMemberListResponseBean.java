/*
 * Wraps a list of records in data, each with five String fields and two boolean flags.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class TeamMemberListResponseBean extends NewBaseResponseBean{
	public List<TeamMemberListInternalResponseBean> data;
	public class TeamMemberListInternalResponseBean {
		public String realpath;
		public String firstpy;
		public String tpotision;
		public String docname;
		public String docuid;
		/**
		 * tlflag and assisflag are primitive booleans, so they start as false until assigned.
		 */
		public boolean tlflag;
		public boolean assisflag;
	}

}
