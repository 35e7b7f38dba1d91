/*
 * Plain request holder of the strings sjztuuid, soptuuid and qusuuid.
 */
package com.lannevo.zyzk.model;

public class SjztAnswerRequestModel {
	public String sjztuuid;
	public String soptuuid;
	public String qusuuid;
}
