/*
 * Plain request holder of two strings, kuuid and kmuuid.
 */
package com.lannevo.zyzk.model;

public class ShoucangChapterRequestModel {
	public String kuuid;
	public String kmuuid;
}
