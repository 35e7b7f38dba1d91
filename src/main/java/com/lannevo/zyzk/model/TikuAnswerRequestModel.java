/*
 * Request holder of five strings, ending with qusuuid and soptuuid.
 */
package com.lannevo.zyzk.model;

public class TikuAnswerRequestModel {
	public String kuuid;
	public String kmuuid;
	public String cpuuid;
	public String qusuuid;
	public String soptuuid;
}
