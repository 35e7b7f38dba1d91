/*
 * Holds one data object whose only field is an int finishflag.
 */
package com.rennevan.visit.http.responseBean;

public class FinishResponseBean extends NewBaseResponseBean {
	
	public FinishInternalResponseBean data;
	
	public class FinishInternalResponseBean{
		public int finishflag;
	}

}
