/*
 * Maps an xml-rooted response through the class-level XStreamAlias; every field is private and
 * only prepay_id has an accessor.
 */
package com.rennevan.visit.pay.weixin;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 微信统一下单的返回结果（<xml>应答中的各字段）
 */
@XStreamAlias("xml")
public class PrepayIdInfo {
	private String return_code;
	private String return_msg;
	private String appid;
	private String mch_id;
	private String device_info;
	private String nonce_str;
	private String sign;
	private String result_code;
	private String err_code;
	private String err_code_des;
	private String trade_type;
	private String prepay_id;
	private String code_url;

	public String getPrepay_id() {
		return prepay_id;
	}
}
