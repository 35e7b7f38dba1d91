/*
 * Plain holder with two strings, lhname and lhkey; HealthEditSubmitBean keeps a list of these.
 */
package com.rennevan.visit.http.requestBean;

public class HabitEditSubmitBean {
	public String lhname;
	public String lhkey;
}
