/*
 * Hashes a string with MD5 and returns the digest as lowercase hex: MD5Encode digests the string's
 * bytes, then byteArrayToHexString turns each byte into two characters via byteToHexString.
 */
package com.rennevan.visit.pay.weixin;

import java.security.MessageDigest;

public class MD5Util
{
	private static final String[] hexDigits =
	{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
			"e", "f" };

	/**
	 * @return String
	 * @Description :转换字节为16进制字串
	 */
	private static String byteToHexString(byte b)
	{
		int n = b;
		// Bytes are signed, so -1 becomes 255, giving d1 15 and d2 15, which maps to "ff".
		if (n < 0)
			n = 256 + n;
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}

	private static String byteArrayToHexString(byte b[])
	{
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++)
			resultSb.append(byteToHexString(b[i]));
		return resultSb.toString();
	}

	/*** MD5加密
	 * 
	 * @param origin
	 * @param charsetname
	 * @return
	 */
	public static String MD5Encode(String origin, String charsetname)
	{
		String resultString = null;
		try
		{
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null or empty charset name uses the platform default encoding; on any exception
			// the value assigned so far is returned.
			if (charsetname == null || "".equals(charsetname))
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes()));
			else
				resultString = byteArrayToHexString(md.digest(resultString
						.getBytes(charsetname)));
		}
		catch (Exception exception)
		{
		}
		return resultString;
	}



	

}
