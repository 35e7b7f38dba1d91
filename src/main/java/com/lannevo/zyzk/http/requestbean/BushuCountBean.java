/*
 * Plain holder of one long, bushu; it extends nothing, unlike the NewBaseRequestBean subclasses
 * beside it.
 */
package com.lannevo.zyzk.http.requestbean;

public class BushuCountBean {

    public long bushu;
}
