/*
 * Plain holder of one name string and one value string.
 */
package com.lannevo.zyzk.model;

public class Sresult {
	public String name;
	public String value;
}
