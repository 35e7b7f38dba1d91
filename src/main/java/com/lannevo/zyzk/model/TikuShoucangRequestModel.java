/*
 * Request holder of four strings: kuuid, kmuuid, cpuuid and qusuuid.
 */
package com.lannevo.zyzk.model;

public class TikuShoucangRequestModel {
	public String kuuid;
	public String kmuuid;
	public String cpuuid;
	public String qusuuid;
}
