/*
 * Empty marker class whose type alone carries the signal.
 */
package com.rennevan.visit.eventbus;

public class DismissWarnEvent {
}
