/*
 * Extends FangjiDetailModel with two extra strings, jlrealpath and realpath.
 */
package com.lannevo.zyzk.model;

public class JingluoDetailModel extends FangjiDetailModel {
	public String jlrealpath;
	public String realpath;
}
