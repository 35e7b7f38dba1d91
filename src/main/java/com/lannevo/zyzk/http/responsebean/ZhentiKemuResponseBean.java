/*
 * Holds a response whose data is one object pairing a kmname string with a kmuuid string, not a
 * list.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ZhentiKemuResponseBean extends NewBaseResponseBean {
    public ZhentiKemuInternalResponseBean data;

    public class ZhentiKemuInternalResponseBean {
        public String kmname;

        public String kmuuid;
    }
}
