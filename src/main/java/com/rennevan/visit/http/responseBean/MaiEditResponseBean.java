/*
 * Holds one object with a long ctime, the ints mdetailid, id and delflag, and a descs string.
 */
package com.rennevan.visit.http.responseBean;

public class MaiEditResponseBean extends NewBaseResponseBean {
	
	public MaiEditInternalResponseBean data;
	
	public class MaiEditInternalResponseBean{
		
		public long ctime;
        public int mdetailid;
        public int id;
        public String descs;
        public int delflag;
	}

}
