/*
 * Holds a response whose data is a list of entries made of three strings: fstuuid, kuuid and
 * sname.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TikuSubListResponseBean extends NewBaseResponseBean {
    public List<TikuSubListInternalResponseBean> data;

    public class TikuSubListInternalResponseBean {
        public String fstuuid;
        public String kuuid;
        public String sname;
    }
}
