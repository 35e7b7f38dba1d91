/*
 * Carries a symptom list and an int flag; flag defaults to 0, which equals neither declared
 * constant.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.SymptomDetailResponseBean;

import java.util.List;

public class SymptomSelectEvent {
	public static final int SYMPTOM_UNI = 2;
	public static final int SYMPTOM = 1;
	public List<SymptomDetailResponseBean.SymptomDetailInternResponseBean> list;
	public int flag;
}
