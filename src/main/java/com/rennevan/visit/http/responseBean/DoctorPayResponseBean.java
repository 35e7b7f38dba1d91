/*
 * Response wrapper whose data is one record that shares many field names with
 * CurrentServiceListInternalResponseBean, such as oid, stype, seller, buyer and statusdescs, and
 * adds selleroflag and buyeroflag. It is a separate type, so neither can be used in place of the
 * other.
 */
package com.rennevan.visit.http.responseBean;

public class DoctorPayResponseBean extends NewBaseResponseBean {
	public DoctorPayInternalResponseBean data;
	
	public class DoctorPayInternalResponseBean {
		public int id;
		public String oid;
		public int delflag;
		public String stype;
		public String seller;
		public String sellerhos;
		public String sellerdep;
		public String sellername;
		public String buyer;
		public String buyerhos;
		public String buyerdep;
		public String buyername;
		public long ctime;
		public int status;
		public boolean selleroflag;
		public boolean buyeroflag;
		public long buyerwtime;
		public String buyerdis;
		public long sellerstime;
		public String stypename;
		public String statusdescs;
	}
}
