/*
 * Plain data holder; freeflag and disid are ints that default to zero.
 */
package com.lannevo.zyzk.model;

public class Diseases {
	public String uuid;
	public String name;
	public String pinyin;
	public String firstpy;
	public int freeflag;
	public String url;
	public int disid;
}
