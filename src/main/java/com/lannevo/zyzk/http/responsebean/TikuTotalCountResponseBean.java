/*
 * Holds a response whose data is one object with a single int count, tquscount, which reads 0 when
 * absent.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class TikuTotalCountResponseBean extends NewBaseResponseBean {
    public TikuTotalCountInternalResponseBean data;

    public class TikuTotalCountInternalResponseBean {
        public int tquscount;
    }
}
