/*
 * Marker class with no state and an explicit empty constructor.
 */
package com.rennevan.visit.eventbus;

public class ModifyQueBlEvent {
    public ModifyQueBlEvent() {
    }
}
