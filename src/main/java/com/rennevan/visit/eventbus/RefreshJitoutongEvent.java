package com.rennevan.visit.eventbus;

/**
 * 刷新Jitoutong列表的事件
 */
public class RefreshJitoutongEvent {
}
