package com.rennevan.visit.http;

@SuppressWarnings("ALL")
public final class ConfigOption {

    /**
     * Callers may use it to tag a request; IMService tags each poll, so only the latest one counts.
     */
    public int id;

    public Object msg;

    /**
     * Not read by HttpExecutor, which sets RequestParams.requestBean from its own argument
     * instead.
     */
    public Object requestBean;
    public boolean showErrorTip = true;//网络请求过程中，是否有错误的时候提示网络信息，默认网络错误返回时会提示，传递false不提示错误
    public boolean needResponse = true;//需不需要网络返回，true，需要返回的弹层框，false，不用返回
}
