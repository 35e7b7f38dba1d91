/*
 * Formats millisecond timestamps as text, either with fixed patterns or as a relative phrase for
 * recent times.
 */
package com.rennevan.visit.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具，参数均为毫秒时间戳
 */
public class DateUtil {

	private static String format(String pattern, long time) {
		// A new SimpleDateFormat on each call uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** yyyy年MM月dd日 */
	public static String getDate(long time) {
		return format("yyyy年MM月dd日", time);
	}

	/** 日期部分：yyyy-MM-dd */
	public static String getDate1(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** 时间部分：HH:mm */
	public static String getDate2(long time) {
		return format("HH:mm", time);
	}

	/** yyyy-MM-dd */
	public static String getDateYMD(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** MM-dd */
	public static String getDateMD(long time) {
		return format("MM-dd", time);
	}

	/** yyyy-MM-dd HH:mm */
	public static String getDateHm(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** 相对时间：刚刚、N分钟前、N小时前、N天前，超过一周显示日期 */
	public static String getFormatTime(long time) {
		// Example: a time 90 minutes ago gives 5,400,000 ms, which falls in the hour band and
		// prints 1小时前; a future time gives a negative difference and prints 刚刚.
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		} else if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		} else if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		} else if (diff < 7 * 24 * 60 * 60 * 1000L) {
			return diff / (24 * 60 * 60 * 1000L) + "天前";
		}
		// Seven days or more fall back to the plain date.
		return format("yyyy-MM-dd", time);
	}

	/** yyyy-MM-dd HH:mm */
	public static String getFormatTimeDetail(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}
}
