package com.rennevan.visit.eventbus;

/**
 * 通知手机号，密码,验证码输入是否成功的Event
 */
public class VerifyEvent {
}
