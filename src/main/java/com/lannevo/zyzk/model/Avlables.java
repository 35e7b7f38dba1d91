/*
 * Plain data holder; unset fields keep Java defaults, null or zero.
 */
package com.lannevo.zyzk.model;

public class Avlables {
	public String uuid;
	public String tktype;
	public String opname;
	public String opuuid;
	public String realpath;
	public long ctime;
	public int dflag;
}
