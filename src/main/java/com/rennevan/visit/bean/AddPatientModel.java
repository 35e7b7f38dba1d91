/*
 * Plain data holder with no logic; disease can hold several entries.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 添加患者:转成JSON后Base64放在patdetail中提交
 */
public class AddPatientModel {
	public String name;
	public String phone;
	public String sex;
	public String borntime;
	public List<String> disease;
}
