/*
 * Describes one request so that EventBus subscribers can match responses and status events to the
 * call that made them.
 */
package com.rennevan.visit.http;

/**
 * 请求参数，在requests传递参数时使用,
 * 接收请求状态的event 时，方便处理
 */
@SuppressWarnings("ALL")
public class RequestParams {

    /**
     * 发起当前请求的对象的类
     */
    public Class<?> posterClass;
    public ConfigOption configOption;

    /**
     * 当前请求的url
     */
    public String url;
    /**
     * 当前请求的类型,非1即0
     */
    public int method;

    public NewBaseRequestBean requestBean;

}
