package com.rennevan.visit.eventbus;

/**
 * 登录成功的Event
 */
 public 	class LoginSuccessEvent {
	}
