/*
 * Holds one data object with token and uuid strings.
 */
package com.rennevan.visit.http.responseBean;

public class LoginResponseBean extends NewBaseResponseBean {
	
	public LoginInternalResponseBean data;
	
	public class LoginInternalResponseBean{
		public String token;
		public String uuid;
	}

}
