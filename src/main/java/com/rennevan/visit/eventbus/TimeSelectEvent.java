/*
 * Holds stime, etime and content as strings, all null until assigned.
 */
package com.rennevan.visit.eventbus;

/**
 * 时间选择的event
 */
public class TimeSelectEvent {
	public String stime;
	public String etime;
	public String content;
}
