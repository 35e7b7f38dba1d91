/*
 * Holds one object with int month and day fields and string week and nongli fields.
 */
package com.rennevan.visit.http.responseBean;

public class JsResultResponseBean extends NewBaseResponseBean {
	
	public JsResultInternalResponseBean data;
	
	public class JsResultInternalResponseBean{
		public String week;
        public int month;
        public int day;
        public String nongli;
	}

}
