/*
 * Models a response whose data carries an oid string, a float price and a buyemail string.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：PayTimeoutResponseBean
 */

public class PayTimeoutResponseBean extends NewBaseResponseBean {

    public PayTimeoutInternalResponseBean data;

    public class PayTimeoutInternalResponseBean {

        public String oid;
        public float price;
        public String buyemail;
    }

}
