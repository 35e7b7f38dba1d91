/*
 * Event object carrying one String code value for its subscribers.
 */
package com.lannevo.zyzk.eventbus;

public class WxLoginCodeEvent {
    public String code;
}
