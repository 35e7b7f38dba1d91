/*
 * Holds one realPath string in a public field, with no methods.
 */
package com.rennevan.visit.eventbus;

/**
 * 删除图片的事件
 */
public class DeletePicEvent {
	public String realPath;
}
