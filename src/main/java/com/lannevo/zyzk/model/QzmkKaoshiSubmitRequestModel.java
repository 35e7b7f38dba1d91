/*
 * Request holder of qzmkuuid and a list of answer strings.
 */
package com.lannevo.zyzk.model;

import java.util.List;

public class QzmkKaoshiSubmitRequestModel {
	public String qzmkuuid;
	public List<String> answer;
}
