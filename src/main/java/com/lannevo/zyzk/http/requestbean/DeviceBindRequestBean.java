/*
 * Request object adding one string field, imei, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DeviceBindRequestBean extends NewBaseRequestBean {

    public String imei;
}
