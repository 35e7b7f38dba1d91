/*
 * Holds the unified-order parameters; the fields are package-private so WXpayUtils.genSign, in the
 * same package, reads them directly.
 */
package com.rennevan.visit.pay.weixin;

/**
 * 微信统一下单的请求参数，由XStream序列化为<xml>请求体
 */
public class OrederSendInfo {
	String appid;
	String device_info;
	String mch_id;
	String nonce_str;
	String body;
	String out_trade_no;
	String total_fee;
	String spbill_create_ip;
	String notify_url;
	String trade_type;
	String sign;

	public OrederSendInfo(String appid, String device_info, String mch_id, String nonce_str, String body,
			String out_trade_no, String total_fee, String spbill_create_ip, String notify_url, String trade_type) {
		this.appid = appid;
		this.device_info = device_info;
		this.mch_id = mch_id;
		this.nonce_str = nonce_str;
		this.body = body;
		this.out_trade_no = out_trade_no;
		this.total_fee = total_fee;
		this.spbill_create_ip = spbill_create_ip;
		this.notify_url = notify_url;
		this.trade_type = trade_type;
	}

	/**
	 * Not set by the constructor because genSign computes it from the other fields; set it only
	 * after that call.
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}
}
