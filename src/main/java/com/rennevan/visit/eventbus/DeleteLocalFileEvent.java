/*
 * Holds a filePath string; the class itself touches no file.
 */
package com.rennevan.visit.eventbus;

/**
 * 删除本地文件的一个event
 */
public class DeleteLocalFileEvent {
	public String filePath;
}
