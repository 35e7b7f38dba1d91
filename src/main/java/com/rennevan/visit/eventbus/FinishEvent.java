package com.rennevan.visit.eventbus;

/**
 * 关闭当前activity的事件
 */
public class FinishEvent {
}
