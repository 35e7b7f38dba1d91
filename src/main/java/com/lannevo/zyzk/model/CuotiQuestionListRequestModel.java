/*
 * Request holder adding zduuid to QuestionListRequestModel's kuuid, kmuuid and cpuuid.
 */
package com.lannevo.zyzk.model;

public class CuotiQuestionListRequestModel extends QuestionListRequestModel {
	public String zduuid;
}
