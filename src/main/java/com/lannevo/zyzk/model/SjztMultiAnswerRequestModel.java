/*
 * Has the same shape as SjztAnswerRequestModel, with moptuuid replacing soptuuid.
 */
package com.lannevo.zyzk.model;

public class SjztMultiAnswerRequestModel {
	public String sjztuuid;
	public String moptuuid;
	public String qusuuid;
}
