/*
 * Response bean whose data is a flat list of entries. Each entry has seventeen fields, mixing int
 * values such as code, score and status with strings such as title, summary and url.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class HealthCepingListResponseBean extends NewBaseResponseBean {
    public List<HealthCepingListInternalResponseBean> data;

    public class HealthCepingListInternalResponseBean {
        public int code;
        public int fmid;
        public String hfsc;
        public int historyflag;
        public String realpath;
        public int resultflag;
        public int score;
        public String simrealpath;
        /**
         * status is an int and statusname is a separate String, so both arrive side by side in
         * each entry.
         */
        public int status;
        public String statusname;
        public String stime;
        public String summary;
        public int templateid;
        public String title;
        public String tzkind;
        public String url;
        public int zdrs;
    }
}
