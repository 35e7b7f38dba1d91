/*
 * Same as TikuAnswerRequestModel, except that moptuuid replaces soptuuid.
 */
package com.lannevo.zyzk.model;

public class TikuMultiAnswerRequestModel {
	public String kuuid;
	public String kmuuid;
	public String cpuuid;
	public String qusuuid;
	public String moptuuid;
}
