/*
 * Response object whose payload, data, is a single string on top of NewBaseResponseBean.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class AesKeyResponseBean extends NewBaseResponseBean {

    public String data;
}
