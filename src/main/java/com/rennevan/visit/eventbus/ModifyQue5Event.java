/*
 * Empty marker class; its explicit constructor holds no logic at all.
 */
package com.rennevan.visit.eventbus;

public class ModifyQue5Event {
    public ModifyQue5Event() {
    }
}
