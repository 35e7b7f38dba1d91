/*
 * Response bean whose data is a single nested object carrying one string field, encrpt.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class EncryptResponseBean extends NewBaseResponseBean {
    public EncryptInternalResponseBean data;

    public class EncryptInternalResponseBean {
        public String encrpt;
    }
}
