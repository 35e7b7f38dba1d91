package com.rennevan.visit.eventbus;

/**
 * 刷新病历通知
 */
public class RefreshCaseEvent {
}
