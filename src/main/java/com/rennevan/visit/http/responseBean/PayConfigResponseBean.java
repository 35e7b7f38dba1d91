/*
 * Models a response whose data is one object of seven string settings: partner, seller, a key,
 * notify and show URLs, service and itbpay.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：PayConfigResponseBean
 */

public class PayConfigResponseBean extends NewBaseResponseBean {

    public PayConfigInternalResponseBean data;

    public class PayConfigInternalResponseBean {

        public String partner;
        public String seller;
        public String privatekey;
        public String notifypayurl;
        public String showurl;
        public String service;
        public String itbpay;
    }

}
