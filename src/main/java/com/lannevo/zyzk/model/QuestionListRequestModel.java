/*
 * Base request holder of kuuid, kmuuid and cpuuid, extended by two subclasses.
 */
package com.lannevo.zyzk.model;

public class QuestionListRequestModel {
	public String kuuid;
	public String kmuuid;
	public String cpuuid;
}
