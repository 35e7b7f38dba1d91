/*
 * Response wrapper listing DoctorItemBean entries with identity, position, department and hospital
 * fields, the longs borntime and ctime, and an ArrayList of Favorite entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorListResponseBean extends NewBaseResponseBean {
	public List<DoctorItemBean> data;

	public class DoctorItemBean {

		public int id;
		public String uid;
		public String identifyid;
		public String docposition;
		public String positionname;
		public String pwd;
		public int verify;
		public String name;
		public String realpath;
		public long borntime;
		public String type;
		public ArrayList<Favorite> favorite;
		public String code;
		public long ctime;
		public String sex;
		public String depkey;
		public String depname;
		public String hoskey;
	}

	/**
	 * Favorite sits beside DoctorItemBean in the outer class, and each one holds a uid, diskey,
	 * disname and ctime.
	 */
	public class Favorite {
		public String uid;
		public String diskey;
		public String disname;
		public long ctime;
	}
}
