/*
 * Response wrapper whose data is one record with doctor fields, a float price, service fields and
 * a list of sdetails, each holding a single sannouce String.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DoctorZxPayResponseBean extends NewBaseResponseBean {

	public DoctorZxPayInternalResponseBean data;

	public class DoctorZxPayInternalResponseBean {
		
		public int id;
		public String docuid;
		public String docname;
		public String docrealpath;
		/**
		 * Here stype is a DoctorZxPayInternalResponseBean1 object, not the String it is in other
		 * beans, so its skey, sname and descs sit one level deeper.
		 */
		public DoctorZxPayInternalResponseBean1 stype;
		public float price;
		public String servicetype;
		public int serviceid;
		public long ctime;
		public int disflag;
		public List<DoctorZxPayInternalResponseBean2> sdetails;
		
	}
	
	public class DoctorZxPayInternalResponseBean2 {
		public String sannouce;
	}
	
	public class DoctorZxPayInternalResponseBean1 {
		public int id;
		public String skey;
		public String sname;
		public String type;
		public long ctime;
		public String descs;
	}
}
