/*
 * Holds a response whose data is one object with a single int coupouscount, which is 0 when
 * absent.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ZhekouCountResponseBean extends NewBaseResponseBean {
    public ZhekouCountInternalResponseBean data;

    public class ZhekouCountInternalResponseBean {
        public int coupouscount;
    }
}
