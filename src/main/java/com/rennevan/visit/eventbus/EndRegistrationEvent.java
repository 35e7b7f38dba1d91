package com.rennevan.visit.eventbus;

/**
 * 结束就诊后的刷新事件
 */
public class EndRegistrationEvent {
}
