/*
 * Plain data holder of public fields, including two boolean flags that default to false.
 */
package com.lannevo.zyzk.model;

public class Books {
	public String uuid;
	public String name;
	public String author;
	public String summary;
	public String realpath;
	public String comment;
	public int tnumber;
	public boolean newflag;
	public boolean free;
}
