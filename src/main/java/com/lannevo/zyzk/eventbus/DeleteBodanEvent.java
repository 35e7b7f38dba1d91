/*
 * Event carrying an int index; BodanFragment.deleteByIndex takes such an index.
 */
package com.lannevo.zyzk.eventbus;

public class DeleteBodanEvent {
    public int index;
}
