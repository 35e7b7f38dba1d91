/*
 * Holds a response whose data is a single object with two int counts, aquscount and fquscount,
 * both 0 when absent.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class TikuFreeCountResponseBean extends NewBaseResponseBean {
    public TikuFreeCountInternalResponseBean data;

    public class TikuFreeCountInternalResponseBean {
        public int aquscount;
        public int fquscount;
    }
}
