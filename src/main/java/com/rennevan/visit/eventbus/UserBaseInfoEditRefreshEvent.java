package com.rennevan.visit.eventbus;

/**
 * 用户基本信息修改后的刷新事件
 */
public class UserBaseInfoEditRefreshEvent {
}
