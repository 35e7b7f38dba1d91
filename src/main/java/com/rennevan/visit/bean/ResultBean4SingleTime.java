/*
 * Collects time-point answers: per question, the server's existing time as a long and the user's
 * chosen time as text.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间点题的回答
 */
public class ResultBean4SingleTime {
	public List<ResultBean4SingleTimeIntern> result = new ArrayList<ResultBean4SingleTimeIntern>();

	/**
	 * Non-static inner class, so each instance holds a reference to an enclosing
	 * ResultBean4SingleTime and needs one to be created.
	 */
	public class ResultBean4SingleTimeIntern {
		public int qusid;
		/** 服务器已有的时间 */
		public long signaltime;
		/** 用户选择的时间(按题目格式) */
		public String dsignaltime;
	}
}
