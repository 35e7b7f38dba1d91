package com.rennevan.visit.eventbus;

/**
 * 添加或者删除饮食库自定义的Event
 */
public class AddYinshiZidingyiEvent {
}
