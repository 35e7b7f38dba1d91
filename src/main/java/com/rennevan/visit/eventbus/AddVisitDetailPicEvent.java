/*
 * Holds an int qusid and a String realpath as public fields.
 */
package com.rennevan.visit.eventbus;

public class AddVisitDetailPicEvent {
	public int qusid;
	public String realpath;
}
