/*
 * Holds free and buy flags, three Paytip values and three strings.
 */
package com.lannevo.zyzk.model;

public class PianfangDetailModel {
	public boolean free;
	public boolean buy;
	public Paytip sharetip;
	public Paytip paytip;
	public Paytip buytip;
	public String detail;
	public String pmname;
	public String pmuuid;
}
