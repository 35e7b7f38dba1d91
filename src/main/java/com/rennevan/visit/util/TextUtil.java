/*
 * Text helpers: blank checks, lenient number parsing, index letters, phone checks, image URLs,
 * pinyin, calendar parts and percent formatting.
 */
package com.rennevan.visit.util;

import android.icu.text.Transliterator;

import com.rennevan.visit.protocol.APIProtocol;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 文本工具类
 */
public class TextUtil {
	/**
	 * Matches a 1 followed by ten digits, 11 in all, with nothing else.
	 */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

	/** null或只含空白即为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 解析失败返回0 */
	public static int parseInt(String str) {
		try {
			// Null, blank or non-integer input such as 12.5 all give 0, so 0 cannot tell a failure
			// from a real zero.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 解析失败返回0 */
	public static double parseDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 索引栏字符：0-25为A-Z，26为# */
	public static String charater(int index) {
		if (index >= 0 && index < 26) {
			// Example: 2 gives C; 26, negative and larger values give #.
			return String.valueOf((char) ('A' + index));
		}
		return "#";
	}

	/** 11位手机号，以1开头 */
	public static boolean checkPhoneNum(String phone) {
		return phone != null && PHONE_PATTERN.matcher(phone).matches();
	}

	/** 图片地址：http开头原样返回，否则按id向图片服务取指定宽度的图 */
	public static String getPicUrl(String realpath, int width) {
		if (realpath != null && realpath.startsWith("http")) {
			return realpath;
		}
		// The same width value is sent as both w and h.
		return APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=" + width + "&h=" + width;
	}

	/** 汉字转拼音（不带声调、无空格），其他字符原样保留 */
	public static String getPingYin(String str) {
		// android.icu needs API level 24; Latin-ASCII drops tone marks, so 中国 becomes zhong guo
		// and then zhongguo.
		String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(str);
		return latin.replace(" ", "");
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 1-12 */
	public static int getCurrentMonth() {
		// Calendar.MONTH is zero-based, hence the +1.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 0.125 -> 12.5% */
	public static String convertDoubleToPercent(double value) {
		java.text.NumberFormat format = java.text.NumberFormat.getPercentInstance();
		format.setMaximumFractionDigits(2);
		// Uses the default locale and rounds to two decimals, so 0.123456 gives 12.35%.
		return format.format(value);
	}
}
