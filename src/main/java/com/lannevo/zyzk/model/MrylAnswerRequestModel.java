/*
 * Plain request holder of three string fields, all null initially.
 */
package com.lannevo.zyzk.model;

public class MrylAnswerRequestModel {
	public String mryluuid;
	public String soptuuid;
	public String qusuuid;
}
