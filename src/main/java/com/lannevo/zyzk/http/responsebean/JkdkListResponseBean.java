/*
 * Response bean whose data is a list of entries. Compared with DakaListResponseBean, it has an int
 * id in place of dflag, and its other five fields match.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class JkdkListResponseBean extends NewBaseResponseBean {
    public List<JkdkListInternalResponseBean> data;

    public class JkdkListInternalResponseBean {
        public int dkflag;
        public int id;
        public String kind;
        public int recordcount;
        public String xgname;
        public String xguuid;
    }
}
