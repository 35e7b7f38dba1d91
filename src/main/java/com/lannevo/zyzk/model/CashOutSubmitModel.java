/*
 * Plain holder of three string fields, all null until set.
 */
package com.lannevo.zyzk.model;

public class CashOutSubmitModel {
	public String zfbzh;
	public String zfbxm;
	public String txjg;
}
