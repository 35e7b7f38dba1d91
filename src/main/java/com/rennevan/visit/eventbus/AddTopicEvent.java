package com.rennevan.visit.eventbus;

/**
 * 添加新话题事件
 */
public class AddTopicEvent {
}
