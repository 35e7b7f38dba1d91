/*
 * One answer as a pair of int ids: the question and the chosen option.
 */
package com.rennevan.visit.bean;

/**
 * 体质辨识的一道题的答案
 */
public class TizhiSubmitBean {
	public int quesid;
	public int optid;
}
