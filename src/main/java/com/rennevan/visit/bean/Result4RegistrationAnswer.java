/*
 * Pairs a form id and question id with the chosen option ids; optid starts null, unlike Result1's
 * lists.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 提交的一道选择题答案
 */
public class Result4RegistrationAnswer {
	public int fmid;
	public int qusid;
	public List<Integer> optid;
}
