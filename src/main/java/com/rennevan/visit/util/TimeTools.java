/*
 * Parses and formats epoch-millisecond times into display strings, in the device's default time
 * zone and locale; getHours alone uses a fixed GMT+8 zone. Methods that format create their own
 * SimpleDateFormat per call, so no formatter is shared between calls or threads. Several methods
 * show the year or date only when it differs from now or from a start time. Zero, non-positive or
 * ERROR_TIME values are rendered as 待定 or 时间待定.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.net.ParseException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间相关工具类
 */
public class TimeTools {
	private static final String TAG = TimeTools.class.getSimpleName();
	/**
	 * Sentinel time parsed with Long.parseLong in getMonthDay, getEndTime and getDetailEndTime; a
	 * time equal to it is shown as 待定.
	 */
	private static final String ERROR_TIME = "2145888000000";

	private TimeTools() {
	}

	/**
	 * Returns 0 when the string does not match formatType, since stringToDate then yields null.
	 */
	public static long stringToLong(String strTime, String formatType)
			throws ParseException {
		Date date = stringToDate(strTime, formatType); // Date类型
		if (date == null) {
			return 0;
		} else {
			long currentTime = dateToLong(date); // Date类型转成long类型
			return currentTime;
		}
	}

	public static Date stringToDate(String strTime, String formatType)
			throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		try {
			// java.text.ParseException is caught and printed here, so unparseable input returns
			// null rather than throwing.
			date = formatter.parse(strTime);
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * 格式化time为日期字符串，若与当前日期相同则只显示时分
	 * 
	 * @param context
	 * @param time
	 * @return
	 */
	public static String parseTimeString(Context context, long time,
			boolean isHaveYear) {
		SimpleDateFormat formatter = null;
		if (isHaveYear) {
			formatter = new SimpleDateFormat("yyyy-MM-dd");
		} else {
			formatter = new SimpleDateFormat("MM月dd日");
		}

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// The given time and now are formatted with the same pattern. Equal strings mean the same
		// day, and the result is then replaced by HH:mm. Without the year, the same month and day
		// in another year also counts as today.
		String userData_Msg = formatter.format(c.getTime());

		long cur_time = System.currentTimeMillis();

		// 系统日期转化为字符串
		String currentData_Sys = formatter.format(cur_time);
		if (userData_Msg != null && userData_Msg.equals(currentData_Sys)) {
			formatter = new SimpleDateFormat("HH:mm");
			userData_Msg = formatter.format(c.getTime());
		}
		return userData_Msg;
	}

	public static String getDateNoYearStringSTR(long time) {
		SimpleDateFormat formatter = null;
		SimpleDateFormat formatterSystem = null;

		Date date = new Date(time);
		formatter = new SimpleDateFormat("MM月dd日");

		String userData_Msg = formatter.format(date);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		// 系统日期转化为字符串
		formatterSystem = new SimpleDateFormat("MM月dd日");
		String currentData_Sys = formatterSystem.format(c.getTime());
		if (currentData_Sys != null && currentData_Sys.equals(userData_Msg)) {
			formatter = new SimpleDateFormat("HH:mm");
			userData_Msg = formatter.format(date);
		}
		// Drops a single leading zero, so a time such as 09:30 becomes 9:30 and a month below ten
		// loses its zero.
		if (!TextUtil.isEmpty(userData_Msg)) {
			if (userData_Msg.trim().substring(0, 1).equals("0")) {
				return userData_Msg.substring(1, userData_Msg.length());
			}
		}

		return userData_Msg;
	}

	public static String getDateNoYearString(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("MM-dd");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	public static String getDateNoYearStringOther(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("MM-dd");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	/**
	 * Formats as 24-hour HH:mm, for example 14:05, in the default time zone.
	 */
	public static String getMMSSString(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("HH:mm");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	public static String getDateString(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	public static String getDateYearString(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	public static String getDateYearFormatString(long starttime, long endtime) {
		String ret = "";
		SimpleDateFormat yearFormat = null;
		yearFormat = new SimpleDateFormat("yyyy");

		SimpleDateFormat formatter = null;
		SimpleDateFormat shortFormat = null;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		shortFormat = new SimpleDateFormat("MM-dd HH:mm");

		// A non-positive start or end gives 时间待定. The short MM-dd HH:mm form is used only when
		// both ends fall in the current year; otherwise both ends carry the year, joined by 至.
		if (starttime <= 0 || endtime <= 0) {
			ret = "时间待定";
		} else {

			Date date = new Date(starttime);
			Date endDate = new Date(endtime);
			Date currentDate = new Date();
			// 转化为字符串
			String userStartYearString = yearFormat.format(date);
			String userEndYearString = yearFormat.format(endDate);
			String currentYearString = yearFormat.format(currentDate);
			if (currentYearString.equals(userStartYearString)
					&& currentYearString.equals(userEndYearString)) {
				// SimpleDateFormat.format accepts the long directly, boxed as a Number of
				// milliseconds.
				ret = shortFormat.format(starttime) +  "至"
						+ shortFormat.format(endtime);
			} else {
				ret = formatter.format(starttime) +  "至"
						+ formatter.format(endtime);
			}
		}

		return ret;
	}
	

	public static String getDateYearFormatString(long time,String addStr) {
		String ret = "";
		SimpleDateFormat yearFormat = null;
		yearFormat = new SimpleDateFormat("yyyy");

		SimpleDateFormat formatter = null;
		SimpleDateFormat shortFormat = null;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		shortFormat = new SimpleDateFormat("MM-dd HH:mm");

		if (time <= 0) {
			ret = "时间待定";
		} else {

			Date date = new Date(time);
			Date currentDate = new Date();
			// 转化为字符串
			String userStartYearString = yearFormat.format(date);
			String currentYearString = yearFormat.format(currentDate);
			// Same rule as the range version for a single time: the year is dropped only within
			// the current year, and addStr is appended either way.
			if (currentYearString.equals(userStartYearString) ) {
				ret = shortFormat.format(time) + addStr;
			} else {
				ret = formatter.format(time) + addStr;
			}
		}

		return ret;
	}

	public static String getDateYearStringOther(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	public static String getDateYearOther(long time) {
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		String userData_Msg = formatter.format(date);
		return userData_Msg;
	}

	public static String getMonthDay(long time) {
		String userData_Msg;
		if (time == 0 || time == Long.parseLong(ERROR_TIME)) {
			userData_Msg = "待定";
		} else {

			SimpleDateFormat formatter = null;
			formatter = new SimpleDateFormat("MM-dd");
			Date date = new Date(time);
			userData_Msg = formatter.format(date);
		}
		return userData_Msg;
	}

	// 根据当前日期获得是星期几
	public static String getWeekOfDate(Date date) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 indexes weekDaysName
		// from 0 to 6.
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (intWeek < 0)
			intWeek = 0;
		return weekDaysName[intWeek];
	}

	/**
	 * 获取当前小时
	 * 
	 * @return
	 */
	public static int getHours() {
		int hours;
		// Hours come from GMT+8 whatever the device zone, and midnight's 0 is reported as 24, so
		// the range is 1 to 24.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		hours = calendar.get(Calendar.HOUR_OF_DAY);

		if (hours == 0) {
			hours = 24;
		}
		return hours;

	}

	public static String getEndTime(long statrt, long time) {
		if (time == 0 || time == Long.parseLong(ERROR_TIME)) {
			return "待定";
		} else if (getDateNoYearString(statrt).equals(
				getDateNoYearString(time))) {
			return "待定";
		} else {

			SimpleDateFormat formatter = null;
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = new Date(time);
			String userData_Msg = formatter.format(date);
			return userData_Msg;
		}
	}

	/**
	 * 结束时间为无效值，或与开始时间同日且为23:59时，视为待定
	 */
	public static String getDetailEndTime(long startTime, long time) {
		if (time == Long.parseLong(ERROR_TIME)) {
			return "待定";
		} else if (getDateYearOther(startTime)
				.equals(getDateYearOther(time))) {
			if ("23:59".equals(getMMSSString(time))) {
				return "待定";
			}
		}
		return getDateYearOther(time);
	}

	public static String getFormatTime(long beginTime, long endTime) {
		// The begin time only decides whether the year is shown; the returned text is always the
		// end time, in MM-dd when both fall in one year.
		SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		Calendar beginCal = Calendar.getInstance();
		beginCal.setTimeInMillis(beginTime);

		Calendar endCal = Calendar.getInstance();
		endCal.setTimeInMillis(endTime);

		int beginYear = beginCal.get(Calendar.YEAR);
		int endYear = endCal.get(Calendar.YEAR);

		if (beginYear == endYear) {
			simpleDateFormat.applyPattern("MM-dd");
		} else {
			simpleDateFormat.applyPattern("yyyy-MM-dd");
		}

		Date date = new Date(endTime);

		return simpleDateFormat.format(date);
	}

}
