/*
 * Plain holder for one shake point: a numeric id and its text.
 */
package com.rennevan.visit.bean;

/**
 * 医生的一条摇一摇要点
 */
public class ShakePoint {
	public int id;
	public String shakecontent;
}
