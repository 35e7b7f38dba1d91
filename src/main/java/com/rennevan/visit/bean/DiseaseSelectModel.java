/*
 * Pairs a disease's key with the name shown for it.
 */
package com.rennevan.visit.bean;

/**
 * 选中的擅长疾病
 */
public class DiseaseSelectModel {
	public String disKey;
	public String disName;
}
