/*
 * Plain data holder of four strings and an int cread.
 */
package com.lannevo.zyzk.model;

public class GujiDetailModel {
	public String uuid;
	public String buuid;
	public String catuuid;
	public String content;
	public int cread;
}
