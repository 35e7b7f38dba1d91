/*
 * Carries one QusBean by reference, so the sender and receiver share that object.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.bean.QusBean;

/**
 * 选择图片的事件
 */
public class SelectPicEvent {
	public QusBean qusBean;
}
