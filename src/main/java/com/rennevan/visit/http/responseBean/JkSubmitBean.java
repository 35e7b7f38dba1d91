/*
 * Plain pair of jkkey and jkname strings; it does not extend NewBaseResponseBean.
 */
package com.rennevan.visit.http.responseBean;

public class JkSubmitBean{
	
	public String jkkey;
	public String jkname;
	
}
