/*
 * Event object carrying one String tab kind value for subscribers.
 */
package com.lannevo.zyzk.eventbus;

public class TabChangeEvent {
    public String tabkind;
}
