/*
 * Plain holder for the three string fields sent when adding a doctor by scan.
 */
package com.rennevan.visit.bean;

/**
 * 扫码添加医生
 */
public class ScanDocAddModel {
	public String patuid;
	public String docuid;
	public String diskey;
}
