/*
 * Runs background tasks one at a time on a single shared thread.
 */
package com.rennevan.visit.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具
 */
public class ExecutorsUtils {
	/**
	 * Tasks run in submission order, so a long task delays all later ones.
	 */
	private static final ExecutorService SINGLE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor();

	/** 在单一后台线程中依次执行 */
	public static void executeSingleThread(Runnable runnable) {
		SINGLE_THREAD_EXECUTOR.execute(runnable);
	}
}
