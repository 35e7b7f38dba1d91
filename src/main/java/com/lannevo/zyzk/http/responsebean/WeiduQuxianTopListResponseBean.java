/*
 * Holds a response whose data is a list of flat records that mix cl-prefixed strings with float
 * range fields, unit fields and a long recorddate.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class WeiduQuxianTopListResponseBean extends NewBaseResponseBean {
    public List<WeiduQuxianTopListInternalResponseBean> data;

    public class WeiduQuxianTopListInternalResponseBean {
        public String clname;
        public String clsummary;
        public String clurl;

        public int id;
        public float maxnumber;
        public float minnumber;
        /**
         * recorddate is a long here, as it is in the Details records of WeiduDateListResponseBean.
         */
        public long recorddate;
        public String recordname;
        public int recordtype;

        public String tunit;
        public float tunitnumber;

        public String uuid;
    }
}
