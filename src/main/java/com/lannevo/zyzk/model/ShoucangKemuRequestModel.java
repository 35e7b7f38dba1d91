/*
 * Plain request holder of a single string field, kuuid.
 */
package com.lannevo.zyzk.model;

public class ShoucangKemuRequestModel {
	public String kuuid;
}
