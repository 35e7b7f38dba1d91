/*
 * Plain holder of ten string fields that does not extend NewBaseRequestBean; every field starts
 * null until assigned.
 */
package com.rennevan.visit.http.requestBean;

public class EssaysSubmitBean {
	public String subthor;
	public String thor;
	public String iurealpath;
	public String wkey;
	public String wname;
	public String tag;
	public String detail;
	
	public String lname;
	public String currentcity;
	public String sublocality;
}
