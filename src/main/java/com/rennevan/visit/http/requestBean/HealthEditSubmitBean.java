/*
 * Plain holder wrapping a list of HabitEditSubmitBean entries; the list itself starts null.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class HealthEditSubmitBean {
	public List<HabitEditSubmitBean> lhabits;
}
