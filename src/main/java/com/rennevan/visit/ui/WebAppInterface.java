/*
 * Single-method contract for an object exposed to page JavaScript, taking one string.
 */
package com.rennevan.visit.ui;

public interface WebAppInterface {
	/**
	 * 调用原生程序的方法
	 */
	public void runAndroidMethod(String urlStr);

}
