/*
 * Builds status events that carry a request's RequestParams and posts them on the default
 * EventBus. Subscribers tell the events apart by type and by requestStatus. HttpExecutor and the
 * request classes call these at fixed points: a start when a request is queued, a success or an
 * error when the body is parsed or Volley reports a failure, and a no-network event when a request
 * is dropped before it is sent.
 */
package com.rennevan.visit.http;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class EventPoster {

    /**
     * 没有网络异常时的消息
     *
     * @param requestParams
     */
    public static void postNoNetworkEvent(RequestParams requestParams) {
        NoNetworkEvent noNetworkEvent = new NoNetworkEvent();
        noNetworkEvent.requestParams = requestParams;
        EventBus.getDefault().post(noNetworkEvent);
    }

    /**
     * 网络请求开始的消息
     *
     * @param requestParams
     */
    public static void postRequestStartEvent(RequestParams requestParams) {
        RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
        // 0 marks a start, 2 marks an error and 1 marks a success in the methods below.
        requestStatusEvent.requestStatus = 0;
        requestStatusEvent.requestParams = requestParams;
        EventBus.getDefault().post(requestStatusEvent);
    }

    /**
     * 当网络请求数据时出现错误的消息
     *
     * @param requestParams
     */
    public static void postRequestEndErrorEvent(RequestParams requestParams) {
        RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
        requestStatusEvent.requestStatus = 2;
        requestStatusEvent.requestParams = requestParams;
        EventBus.getDefault().post(requestStatusEvent);
    }

    /**
     * 当网络请求数据时出现错误的消息，附带VolleyError
     *
     * @param requestParams
     */
    public static void postRequestEndErrorEvent(RequestParams requestParams, VolleyError error) {
        RequestStatusEvent requestStatusEvent = new RequestStatusEvent();
        requestStatusEvent.requestStatus = 2;
        requestStatusEvent.requestParams = requestParams;
        // Only this overload attaches the VolleyError; the other error event leaves it unset.
        requestStatusEvent.volleyError = error;
        EventBus.getDefault().post(requestStatusEvent);
    }

    /**
     * 当网络请求数据时成功的消息
     *
     * @param requestParams
     */
    public static void postRequestEndSuccessEvent(RequestParams requestParams) {
        RequestStatusEvent netRequestEndEvent = new RequestStatusEvent();
        netRequestEndEvent.requestStatus = 1;
        netRequestEndEvent.requestParams = requestParams;
        EventBus.getDefault().post(netRequestEndEvent);
    }

}
