/*
 * Request holder of five strings; ztnumber is held as a string, not an int.
 */
package com.lannevo.zyzk.model;

public class SjztSubmitRequestModel {
	public String kuuid;
	public String kmuuids;
	public String stlx;
	public String moshi;
	public String ztnumber;
}
