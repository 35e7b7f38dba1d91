/*
 * Plain data holder of two string fields, fname and ktype.
 */
package com.lannevo.zyzk.model;

public class FangjiDetails {
	public String fname;
	public String ktype;
}
