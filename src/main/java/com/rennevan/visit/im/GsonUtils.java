/*
 * Converts between JSON strings and objects through Gson in two modes: expose-only, which reads or
 * writes only fields annotated with @Expose, and all-fields. Every method returns null for a null
 * argument and on any exception, after printing its stack trace. A new Gson instance is built on
 * each call. The parse methods serialize on one shared lock, toJson(Object) and toJsonAll lock on
 * the object being written, and the excluding toJson takes no lock.
 */
package com.rennevan.visit.im;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * GSON帮助类
 */
public class GsonUtils {
	
	/**
	 * Shared monitor for the three parse methods, so only one parse in the process runs at a time.
	 */
	static Object obj = new Object();
	
	/**
	 * jsonString -> T，仅解析带有 @Expose 的属性
	 */
	public static <T> T parse(String json, Class<T> cls) {
		if (json == null || cls == null) {
			return null;
		}
		synchronized (obj) {
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation().create();
			try {
				// Fields without @Expose keep their defaults; for example a parsed
				// MqttMessageRecModel always has isRead 0.
				return gson.fromJson(json, cls);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * jsonString -> T，解析所有属性
	 */
	public static <T> T parseAll(String json, Class<T> cls) {
		if (json == null || cls == null) {
			return null;
		}
		synchronized (obj) {
			Gson gson = new Gson();
			try {
				return gson.fromJson(json, cls);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * jsonString -> T，仅解析带有 @Expose 的属性
	 */
	public static <T> T parse(String json, Type type) {
		if (json == null || type == null) {
			return null;
		}
		synchronized (obj) {
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation().create();
			try {
				return gson.fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Object -> jsonString，exclude 中为 "类全名.属性名"
	 */
	public static String toJson(Object t, String... exclude) {
		if (t == null) {
			return null;
		}
		// A call written as toJson(obj) with no names resolves to the single-argument
		// toJson(Object), since Java picks varargs overloads last; use toJsonAll for every field
		// with nothing excluded.
		Gson gson = new GsonBuilder().setExclusionStrategies(
				new ExclusionFieldStrategy(exclude)).create();
		try {
			return gson.toJson(t);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Object -> jsonString，仅输出带有 @Expose 的属性
	 */
	public static String toJson(Object t) {
		if (t == null) {
			return null;
		}
		// Locking on t makes two threads serializing the same object take turns, and waits on any
		// other holder of t's monitor.
		synchronized (t) {
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation().create();
			try {
				return gson.toJson(t);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public static String toJsonAll(Object t) {
		if (t == null) {
			return null;
		}

		synchronized (t) {
			Gson gson = new Gson();
			try {
				return gson.toJson(t);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * 属性排除
	 */
	public static class ExclusionFieldStrategy implements ExclusionStrategy {

		private Class<?>[] klasses;

		private String[] toExculdeFieldNames;

		/**
		 * Each entry is split at its last dot: "com.rennevan.visit.im.MMessage.content" gives
		 * class com.rennevan.visit.im.MMessage and field content. Class.forName needs the binary
		 * name, so a nested class is written as Outer$Inner.
		 */
		public ExclusionFieldStrategy(String[] exclude) {
			try {
				klasses = new Class[exclude.length];
				toExculdeFieldNames = new String[exclude.length];
				for (int i = 0; i < exclude.length; i++) {
					klasses[i] = Class.forName(exclude[i].substring(0,
							exclude[i].lastIndexOf(".")));
					toExculdeFieldNames[i] = exclude[i].substring(exclude[i]
							.lastIndexOf(".") + 1);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean shouldSkipField(FieldAttributes attr) {
			for (int i = 0; i < klasses.length; i++) {
				// The declaring class is compared by identity, so an inherited field must be named
				// with the class that declares it, not a subclass.
				if (attr.getDeclaringClass() == klasses[i]
						&& attr.getName().equals(toExculdeFieldNames[i])) {
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			// Exclusion works only field by field; no whole type is skipped.
			return false;
		}

	}

}
