/*
 * Marker class with an explicit empty constructor; only its type carries meaning.
 */
package com.rennevan.visit.eventbus;

public class ModifyQue2Event {
    public ModifyQue2Event() {
    }
}
