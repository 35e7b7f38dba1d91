/*
 * Request object carrying one int field, mbbushu, which is 0 until it is assigned.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class BushuChangeRequestBean extends NewBaseRequestBean {

    public int mbbushu;
}
