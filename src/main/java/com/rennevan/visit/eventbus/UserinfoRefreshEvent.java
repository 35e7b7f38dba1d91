package com.rennevan.visit.eventbus;

/**
 * 个人信息修改后的刷新的Event
 */
public class UserinfoRefreshEvent {
}
