/*
 * Carries one answered choice question: form and question ids, question text, and chosen option
 * ids and contents, both lists starting empty.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一道选择题的回答
 */
public class Result1 {
	public int fmid;
	public int qusid;
	public String quscont;
	public List<Integer> optid = new ArrayList<Integer>();
	public List<String> optcontent = new ArrayList<String>();
}
