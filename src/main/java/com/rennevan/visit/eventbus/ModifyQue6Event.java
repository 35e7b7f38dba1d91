/*
 * Stateless marker class, recognised by type, with an empty constructor.
 */
package com.rennevan.visit.eventbus;

public class ModifyQue6Event {
    public ModifyQue6Event() {
    }
}
