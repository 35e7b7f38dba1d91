/*
 * Event object carrying a single int index chosen by the sender.
 */
package com.lannevo.zyzk.eventbus;

public class DatikaSelectEvent {
    public int index;
}
