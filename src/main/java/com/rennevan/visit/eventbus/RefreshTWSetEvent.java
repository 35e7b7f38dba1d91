package com.rennevan.visit.eventbus;

/**
 * 刷新TW设置的Event
 */
public class RefreshTWSetEvent {
}
