/*
 * Holds one registration record with doctor, hospital and case fields, several int state flags and
 * three lists: caseUnimSymptoms and casesymptoms share one symptom element type, and caseimgs
 * holds image entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class NotiRegistrationSymptomInfoResponseBean extends NewBaseResponseBean {

	public NotiRegistrationSymptomInternResponseBean data;
	
	public class NotiRegistrationSymptomInternResponseBean{

		public String depname;
		public String docrealpath;
		public int finishflag;
		public String oinfo;
		public int id;
		public String docdisuname;
		public String allergy;
		public String descs;
		/**
		 * auditflag is a String, while the other flag fields in this class are ints.
		 */
		public String auditflag;
		public String uid;
		public int queueflag;
		public int successflag;
		public int breakflag;
		public String hoslocation;
		public String docuid;
		/**
		 * stime and etime are longs.
		 */
		public long stime;
		public String hosname;
		public long etime;
		public List<NotiRegstrationSymptomInfoInternResposeBean> caseUnimSymptoms;
		public List<NotiRegstrationSymptomImgInternResposeBean> caseimgs;
		public List<NotiRegstrationSymptomInfoInternResposeBean> casesymptoms;
        public int cancleShowFlag;
        public int cancleflag;
    }
	
	/**
	 * Symptom entry shared by two lists, each item carrying int id, symptomid and mdetailid
	 * values.
	 */
	public class NotiRegstrationSymptomInfoInternResposeBean{

		public int id;
		public String symptom;
		public int symptomid;
		public int mdetailid;
	}
	
	/**
	 * Image entry with a realpath string, a long ctime and the same mdetailid int used by symptom
	 * entries.
	 */
	public class NotiRegstrationSymptomImgInternResposeBean{
		
		public int id;
        public int mdetailid;
        public long ctime;
        public String realpath;
	}
	
}
