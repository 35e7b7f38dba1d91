/*
 * Plain data holder of public mutable fields, with no behaviour.
 */
package com.lannevo.zyzk.model;

public class Ads {
	public String uuid;
	public String optype;
	public String opdetail;
	public String dtype;
	public int sindex;
	public String realpath;
	public int dflag;
	public long ctime;
}
