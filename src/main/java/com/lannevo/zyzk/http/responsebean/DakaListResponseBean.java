/*
 * Response bean extending NewBaseResponseBean. Its data field is a list of entries, each mixing
 * int fields (dflag, dkflag, recordcount) with the strings kind, xgname and xguuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class DakaListResponseBean extends NewBaseResponseBean {
    public List<DakaListInternalResponseBean> data;

    public class DakaListInternalResponseBean {
        public int dflag;
        public int dkflag;
        public String kind;
        public int recordcount;
        public String xgname;
        public String xguuid;
    }
}
