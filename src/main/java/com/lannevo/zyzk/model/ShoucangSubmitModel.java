/*
 * Plain request holder of two strings, ruuid and rtype.
 */
package com.lannevo.zyzk.model;

public class ShoucangSubmitModel {
	public String ruuid;
	public String rtype;
}
