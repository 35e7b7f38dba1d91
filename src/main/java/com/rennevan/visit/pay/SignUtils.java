/*
 * Decodes a Base64 PKCS#8 key into an RSA PrivateKey, signs the UTF-8 bytes of the content and
 * returns the signature Base64-encoded.
 */
package com.rennevan.visit.pay;

import org.bouncycastle.util.encoders.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：SHA1withRSA，私钥为Base64的PKCS#8，签名结果Base64编码
 */
public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return new String(Base64.encode(signature.sign()));
		} catch (Exception e) {
			// Any failure, such as a malformed key or Base64 text, is printed and falls through to
			// null, so callers must check for null.
			e.printStackTrace();
		}
		return null;
	}
}
