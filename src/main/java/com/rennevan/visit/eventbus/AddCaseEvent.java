package com.rennevan.visit.eventbus;

/**
 * 添加病历成功的事件
 */
public class AddCaseEvent {
}
