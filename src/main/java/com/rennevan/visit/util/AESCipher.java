/*
 * Decrypts a Base64 AES/ECB/PKCS5Padding ciphertext into a UTF-8 string, using the UTF-8 bytes of
 * the key directly.
 */
package com.rennevan.visit.util;

import org.bouncycastle.util.encoders.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密：密文为Base64编码的AES/ECB/PKCS5Padding数据，密钥为UTF-8字符串（16/24/32字节）。
 */
public class AESCipher {

	public static String aesDecryptString(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key must encode to 16, 24 or 32 bytes or init throws; no key derivation is done.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(Base64.decode(content)), "UTF-8");
	}
}
