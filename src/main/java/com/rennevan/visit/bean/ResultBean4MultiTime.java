/*
 * Collects time-range answers, each giving a question id with start and end times held as longs.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段题的回答
 */
public class ResultBean4MultiTime {
	public List<ResultBean4MultiTimeIntern> result = new ArrayList<ResultBean4MultiTimeIntern>();

	/**
	 * As a non-static inner class, each instance keeps a reference to an enclosing
	 * ResultBean4MultiTime and needs one to be created.
	 */
	public class ResultBean4MultiTimeIntern {
		public int qusid;
		public long multistime;
		public long multietime;
	}
}
