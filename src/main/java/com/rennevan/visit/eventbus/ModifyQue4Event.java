/*
 * No fields; receivers tell it apart only by its class type.
 */
package com.rennevan.visit.eventbus;

public class ModifyQue4Event {

    public ModifyQue4Event() {
    }
}
