/*
 * Event object carrying an int error code from a payment result.
 */
package com.lannevo.zyzk.eventbus;

public class WxPayResultEvent {
    public int errCode;
}
