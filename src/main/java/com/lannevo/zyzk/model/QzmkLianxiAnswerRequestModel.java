/*
 * Plain request holder of the strings qzmkuuid, soptuuid and qusuuid.
 */
package com.lannevo.zyzk.model;

public class QzmkLianxiAnswerRequestModel {
	public String qzmkuuid;
	public String soptuuid;
	public String qusuuid;
}
