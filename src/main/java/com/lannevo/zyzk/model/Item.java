/*
 * Plain data holder of public fields; tnumber is a long, while sindex and dflag are ints.
 */
package com.lannevo.zyzk.model;

public class Item {
	public String tktype;
	public String showname;
	public String optype;
	public String dtype;
	public String opdetail;
	public String realpath;
	public long tnumber;
	public int sindex;
	public int dflag;
	public boolean newflag;
	public boolean free;
}
