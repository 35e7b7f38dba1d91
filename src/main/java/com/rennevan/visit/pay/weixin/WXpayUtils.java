/*
 * Builds WeChat Pay signatures and starts payment. genSign and Pay both fill a TreeMap so the keys
 * come out in ascending order, then the private sign joins the non-empty pairs, appends the key
 * and hashes with MD5Util. Pay also creates and registers an IWXAPI, fills a PayReq with a fresh
 * nonce and a seconds timestamp, signs it and sends it.
 */
package com.rennevan.visit.pay.weixin;

import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付：签名、随机串、调起支付
 */
public class WXpayUtils {

	/** 统一下单参数的签名（MD5，未转大写） */
	public static String genSign(OrederSendInfo info, String key) {
		// TreeMap sorts the keys, so put order doesn't matter; sign itself is left out since it is
		// the value being computed.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", info.appid);
		params.put("body", info.body);
		params.put("device_info", info.device_info);
		params.put("mch_id", info.mch_id);
		params.put("nonce_str", info.nonce_str);
		params.put("notify_url", info.notify_url);
		params.put("out_trade_no", info.out_trade_no);
		params.put("spbill_create_ip", info.spbill_create_ip);
		params.put("total_fee", info.total_fee);
		params.put("trade_type", info.trade_type);
		return sign(params, key);
	}

	/** 32位随机串 */
	public static String genNonceStr() {
		// A UUID string has 36 characters; removing its 4 hyphens leaves 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 用预支付id调起微信支付，结果由微信回调 */
	public static void Pay(String prepayId, String partnerId, String key) {
		IWXAPI api = WXAPIFactory.createWXAPI(VisitApp.getInstance(), Constants.WX_APP_ID);
		api.registerApp(Constants.WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.WX_APP_ID;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The signing keys are lowercase names such as noncestr and partnerid, not the PayReq
		// field names; sorted they run appid, noncestr, package, partnerid, prepayid, timestamp.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = sign(params, key).toUpperCase();
		api.sendReq(req);
	}

	/** 按参数名ASCII排序拼接 k=v&...&key=密钥，取MD5；空值不参与 */
	private static String sign(Map<String, String> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null or empty values are skipped, so {a=1, b=""} with key K yields a=1&key=K before
			// hashing.
			if (entry.getValue() != null && entry.getValue().length() > 0) {
				sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		sb.append("key=").append(key);
		return MD5Util.MD5Encode(sb.toString(), "UTF-8");
	}
}
