/*
 * Plain data holder; selected is a mutable flag that defaults to false.
 */
package com.lannevo.zyzk.model;

public class HotWord {
	public String tjkey;
	public int tjnumber;
	public boolean selected;
}
