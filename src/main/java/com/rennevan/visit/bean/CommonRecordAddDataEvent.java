/*
 * Plain event with three String fields, all set by the sender.
 */
package com.rennevan.visit.bean;

/**
 * 登录、注册时填写的信息(Base64)交回登录或注册页面的Event
 */
public class CommonRecordAddDataEvent {
	public String from;
	public String fkind;
	public String data;
}
