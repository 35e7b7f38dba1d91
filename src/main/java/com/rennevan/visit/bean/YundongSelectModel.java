/*
 * Mirrors YinshiSelectModel with yduuid in place of swuuid, plus a float quantity.
 */
package com.rennevan.visit.bean;

/**
 * 选中的一种运动及数量
 */
public class YundongSelectModel {
	public String recorduuid;
	public String yduuid;
	public String datatype;
	public float shuliang;
}
