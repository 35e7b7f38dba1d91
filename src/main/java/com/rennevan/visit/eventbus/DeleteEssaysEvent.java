/*
 * Holds one int id, which is 0 if the sender never sets it.
 */
package com.rennevan.visit.eventbus;

/**
 * 删除病历纸条某条记录的事件
 */
public class DeleteEssaysEvent {
	public int id;
}
