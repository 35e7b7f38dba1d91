/*
 * Holds a response whose data is a list of entries made only of strings, so every field reads null
 * when the payload omits it.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TipListResponseBean extends NewBaseResponseBean {
    public List<TipListInternalResponseBean> data;

    public class TipListInternalResponseBean {
        public String detail;
        public String realpath;
        public String ruuid;

        public String type;
        public String uname;
        public String utype;
    }
}
