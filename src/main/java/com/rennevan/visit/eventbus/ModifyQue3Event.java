/*
 * Stateless marker whose explicit empty constructor does nothing beyond creating it.
 */
package com.rennevan.visit.eventbus;

public class ModifyQue3Event {
    public ModifyQue3Event() {
    }
}
