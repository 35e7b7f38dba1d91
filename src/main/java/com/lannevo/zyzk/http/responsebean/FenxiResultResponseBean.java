/*
 * Response bean whose data is one nested object holding a single url string.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class FenxiResultResponseBean extends NewBaseResponseBean {
    public FenxiResultInternalResponseBean data;

    public class FenxiResultInternalResponseBean {
        public String url;
    }
}
