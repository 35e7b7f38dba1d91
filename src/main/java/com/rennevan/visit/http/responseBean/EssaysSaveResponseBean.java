/*
 * Holds the reply to an essay save: the inherited status fields plus one data object with an int
 * essaysid and string fields.
 */
package com.rennevan.visit.http.responseBean;

public class EssaysSaveResponseBean extends NewBaseResponseBean {
	
	public EssaysSaveInternalResponseBean data;
	
	public class EssaysSaveInternalResponseBean{
		public String uid;
        public String detail;
        public int essaysid;
        public String wkey;
        public String wname;
        public String iurealpath;
        public String essays;
        public String tag;
	}

}
