/*
 * Plain data holder; free defaults to false until set.
 */
package com.lannevo.zyzk.model;

public class Details {
	public String dname;
	public String ktype;
	public boolean free;
}
