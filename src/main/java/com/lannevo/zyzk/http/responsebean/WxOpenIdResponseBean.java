/*
 * Holds a response whose data is one object with an openid string and an int exist field that
 * reads 0 when absent.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class WxOpenIdResponseBean extends NewBaseResponseBean {
    public WxOpenIdInternalResponseBean data;

    public class WxOpenIdInternalResponseBean {

        public int exist;
        public String openid;
    }
}
