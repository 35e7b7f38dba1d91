/*
 * Plain record of one entry: the ints yfid and yfgram with the Strings yfname, yfkey and yfunit.
 */
package com.rennevan.visit.http.requestBean;

public class YfSubmitInternalBean {
	public int yfid;
	public String yfname;
	public int yfgram;
	public String yfkey;
	public String yfunit;
}
