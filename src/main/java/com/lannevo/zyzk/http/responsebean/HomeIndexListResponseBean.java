/*
 * Response bean whose data is a list of entries. Each entry has the same fields as
 * HealthIndexListResponseBean's entries, plus a url string and a nested Dictparam.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class HomeIndexListResponseBean extends NewBaseResponseBean {
    public List<HomeIndexListInternalResponseBean> data;

    public class HomeIndexListInternalResponseBean {
        public String classname;
        public long ctime;
        public int dflag;
        public Dictparam dictparam;
        public int mrselected;
        public String name;
        public boolean uhflag;
        public String url;
        public String uuid;
    }

    /**
     * Nested object inside each entry, holding only the kuuid string.
     */
    public class Dictparam {
        public String kuuid;
    }
}
