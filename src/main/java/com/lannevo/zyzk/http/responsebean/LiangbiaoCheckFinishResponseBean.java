/*
 * Response bean whose data is one nested object holding a single int, finishflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class LiangbiaoCheckFinishResponseBean extends NewBaseResponseBean {
    public LiangbiaoCheckFinishInternalResponseBean data;

    public class LiangbiaoCheckFinishInternalResponseBean {
        public int finishflag;
    }
}
