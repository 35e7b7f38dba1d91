/*
 * Collects fill-in answers as question id and entered text pairs, in a list that starts empty.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题的回答
 */
public class ResultBean4Tk {
	public List<ResultBean4TkIntern> result = new ArrayList<ResultBean4TkIntern>();

	/**
	 * Non-static inner class, so creating one needs an enclosing ResultBean4Tk instance.
	 */
	public class ResultBean4TkIntern {
		public int qusid;
		public String tk;
	}
}
