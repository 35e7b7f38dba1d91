package com.rennevan.visit.http;

/**
 * 基础请求体，具体请求参数继承此类
 */
@SuppressWarnings("ALL")
public class NewBaseRequestBean {
}
