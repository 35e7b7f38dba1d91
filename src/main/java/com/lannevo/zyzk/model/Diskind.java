/*
 * Plain data holder of two string fields, uuid and name.
 */
package com.lannevo.zyzk.model;

public class Diskind {
	public String uuid;
	public String name;
}
