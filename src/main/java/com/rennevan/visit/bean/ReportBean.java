/*
 * Report payload; selectreason starts as an empty list, so reason ids can be added directly.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报:选中的原因id和填写的其他原因
 */
public class ReportBean {
	public int relationid;
	public List<Integer> selectreason = new ArrayList<Integer>();
	public String manualreason;
}
