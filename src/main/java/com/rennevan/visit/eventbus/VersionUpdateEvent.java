package com.rennevan.visit.eventbus;

/**
 * 版本更新事件
 */
public class VersionUpdateEvent {
}
