/*
 * Wraps one object in data made only of six String fields, each null until assigned.
 */
package com.rennevan.visit.http.responseBean;

public class WeixinPayConfigResponseBean extends NewBaseResponseBean {
    public WeixinPayConfigInternalResponseBean data;

    public class WeixinPayConfigInternalResponseBean {
        public String appid;
        public String mchid;
        public String partnerid;
        public String secret;
        public String notifyurl;
        public String spurl;
    }
}
