/*
 * Holds one int flag, which is 0 unless the sender sets it.
 */
package com.rennevan.visit.eventbus;

public class SheTypeAddEvent {
	public int flag;
}
