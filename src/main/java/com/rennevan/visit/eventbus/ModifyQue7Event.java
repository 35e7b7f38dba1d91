/*
 * Carries no data; its type alone identifies the signal sent.
 */
package com.rennevan.visit.eventbus;

public class ModifyQue7Event {
    public ModifyQue7Event() {
    }
}
