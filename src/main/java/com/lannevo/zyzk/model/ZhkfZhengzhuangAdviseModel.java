/*
 * Request holder of one disuuid and a list of zzuuids.
 */
package com.lannevo.zyzk.model;

import java.util.List;

public class ZhkfZhengzhuangAdviseModel {
	public String disuuid;
	public List<String> zzuuids;
}
