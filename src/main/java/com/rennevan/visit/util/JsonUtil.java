/*
 * Converts objects to and from JSON with Gson, creating a new Gson per call; push payloads are
 * parsed into PushDataBean.
 */
package com.rennevan.visit.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.rennevan.visit.bean.PushDataBean;

/**
 * 用于json字符串和java对象之间的转换
 * 
 */
public class JsonUtil {
	static final String TAG = "JsonUtil";

	public static String Object2Json(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	/**
	 * 将推送数据转换为推送消息对象
	 * 
	 * @param pushData
	 * @return
	 */
	public static PushDataBean getPushDataBean(String pushData) {
		Gson gson = new Gson();
		try {
			return gson.fromJson(pushData, PushDataBean.class);
		} catch (Exception e) {
			// Any parse exception yields an empty PushDataBean instead of propagating.
			return new PushDataBean();
		}
	}

	public static String toJsonAndBase64(Object object) {
		Gson gson = new Gson();
		String s = gson.toJson(object);
		// The bytes come from the platform default charset, and Base64.DEFAULT inserts line breaks
		// into long output.
		String ret = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
		return ret;
	}

}
