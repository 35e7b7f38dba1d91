/*
 * Marker class with no state, so only its type matters.
 */
package com.rennevan.visit.eventbus;

public class TfFinishEvent {
}
