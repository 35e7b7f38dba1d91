/*
 * Each new instance carries appid HELE unless a caller reassigns it.
 */
package com.rennevan.visit.bean;

/**
 * 获取短信公钥时提交的应用标识
 */
public class AppIdModel {
	public String appid = "HELE";
}
