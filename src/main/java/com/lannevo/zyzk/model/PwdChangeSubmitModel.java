/*
 * Plain request holder of two string fields, opwd and npwd.
 */
package com.lannevo.zyzk.model;

public class PwdChangeSubmitModel {
	public String opwd;
	public String npwd;
}
