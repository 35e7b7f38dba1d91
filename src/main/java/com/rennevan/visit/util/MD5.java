/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lowercase hex.
 */
package com.rennevan.visit.util;

import java.security.MessageDigest;

/**
 * MD5摘要，结果为32位小写十六进制串
 */
public class MD5 {

	public String hash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from printing as sign-extended values;
				// each of the 16 bytes gives two digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text also ends here, because the NullPointerException is wrapped.
			throw new IllegalStateException(e);
		}
	}
}
