/*
 * Models a response whose data is a single string, the public key text.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：PubKeyResponseBean
 * 功能：获得公匙
 */

public class PubKeyResponseBean extends NewBaseResponseBean {

    public String data;

}
