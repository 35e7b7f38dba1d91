/*
 * Wraps a list of records in data; the record class is non-static, so each record keeps a hidden
 * reference to an enclosing response.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class TeamInviteListResponseBean extends NewBaseResponseBean{
	public List<TeamInviteListInternalResponseBean> data;
	public class TeamInviteListInternalResponseBean {
		public int id;
		public long ctime;
		public String tkey;
		public String ldocuid;
		public String idocuid;
		public String adocuid;
		/**
		 * lflag and delflag are ints rather than booleans, so they can carry more than two values.
		 */
		public int lflag;
		public String tname;
		public int delflag;
		public String arealpath;
		public String adocname;
	}

}
