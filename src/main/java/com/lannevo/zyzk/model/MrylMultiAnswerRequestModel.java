/*
 * Has the same shape as MrylAnswerRequestModel, but carries moptuuid instead of soptuuid.
 */
package com.lannevo.zyzk.model;

public class MrylMultiAnswerRequestModel {
	public String mryluuid;
	public String moptuuid;
	public String qusuuid;
}
