/*
 * Response object carrying a list of entries with uuid, stime and etime strings, srealpath and
 * frealpath, miaoshu, code and an int finishflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class BabeiListResponseBean extends NewBaseResponseBean {

    public List<BabeiListInternalResponseBean> data;

    /**
     * Declared non-static, so an instance can only be constructed through an enclosing
     * BabeiListResponseBean.
     */
    public class BabeiListInternalResponseBean {

        public String uuid;
        public String stime;
        public String etime;
        public String srealpath;
        public String frealpath;
        public String miaoshu;
        public String code;
        public int finishflag;
    }
}
