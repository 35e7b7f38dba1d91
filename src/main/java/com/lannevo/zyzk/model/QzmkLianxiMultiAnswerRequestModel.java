/*
 * Has the same shape as QzmkLianxiAnswerRequestModel, with moptuuid replacing soptuuid.
 */
package com.lannevo.zyzk.model;

public class QzmkLianxiMultiAnswerRequestModel {
	public String qzmkuuid;
	public String moptuuid;
	public String qusuuid;
}
