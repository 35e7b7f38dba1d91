/*
 * Plain data holder of three strings and a boolean free.
 */
package com.lannevo.zyzk.model;

public class GujiItem {
	public boolean free;
	public String buuid;
	public String realpath;
	public String bname;
}
