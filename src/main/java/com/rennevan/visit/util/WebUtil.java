package com.rennevan.visit.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析网页中调用本地功能的链接，如 zyccb://share?title=..&content=..&url=..
 */
public class WebUtil {

	public static class JSURI {
		public String authority;
		public Map<String, String> args;
	}

	/** 解析失败返回null */
	public static JSURI getJSUrl(String url) {
		Uri uri = Uri.parse(url);
		// A URI without an authority, such as zyccb:share, gives null.
		if (uri.getAuthority() == null) {
			return null;
		}
		JSURI jsuri = new JSURI();
		jsuri.authority = uri.getAuthority();
		jsuri.args = new HashMap<String, String>();
		// getQueryParameterNames throws on opaque URIs, hence the check; a repeated name keeps
		// only its first decoded value.
		if (uri.isHierarchical()) {
			for (String name : uri.getQueryParameterNames()) {
				jsuri.args.put(name, uri.getQueryParameter(name));
			}
		}
		return jsuri;
	}
}
