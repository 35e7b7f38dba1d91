/*
 * Carries a list of MMessage objects, which the explicit no-argument constructor leaves null.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.im.MMessage;

import java.util.List;

public class MessageArrivalEvent {

    public List<MMessage> messages;

    public MessageArrivalEvent() {}
}
