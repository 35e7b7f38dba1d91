/*
 * Carries the RequestParams of a request that was dropped because no network was found.
 */
package com.rennevan.visit.http;

/**
 * 无网络时网络层发出的消息。
 */
@SuppressWarnings("ALL")
public class NoNetworkEvent {
    public RequestParams requestParams;
}
