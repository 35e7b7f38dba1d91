/*
 * One survey question with any existing answer. qustype selects the kind of question, options
 * carry the choices, and each option holds an int selected flag. Question and Options are
 * non-static inner classes.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 一道问卷题目及已有的回答
 */
public class QusBean {
	public int id;
	/** 0 单选, 1 多选, 2 图片, 3 时间点, 4 时间段, 5 填空 */
	public int qustype;
	public String quscont;
	public String dquscont;
	/** 时间题的格式,如 yyyy-MM-dd HH:mm */
	public String qustf;
	public String hosname;
	public String depname;
	public Question question;
	public List<Options> options;
	public List<String> imgs;
	public long stime;
	public long mstime;
	public long metime;
	public String tk;

	public class Question {
		public int id;
		public String title;
	}

	public class Options {
		public int id;
		public String title;
		public String content;
		/** 1 已选 */
		public int selected;
	}
}
