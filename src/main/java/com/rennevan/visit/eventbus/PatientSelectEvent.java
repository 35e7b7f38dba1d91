/*
 * Wraps one list of strings, null until the sender assigns it.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

public class PatientSelectEvent {
	public List<String> list;
}
