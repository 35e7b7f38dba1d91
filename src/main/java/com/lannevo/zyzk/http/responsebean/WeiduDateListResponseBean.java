/*
 * Holds a response whose data is a list of date groups, each pairing a recorddate string with a
 * list of Details records.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class WeiduDateListResponseBean extends NewBaseResponseBean {
    public List<WeiduDateListInternalResponseBean> data;

    public class WeiduDateListInternalResponseBean {


        public List<Details> details;

        public String recorddate;
    }

    public class Details {
        public long ctime;
        public int dflag;
        public int id;
        public float maxnumber;
        public float minnumber;
        /**
         * recorddate is a long here, while the enclosing group carries recorddate as a String, so
         * comparing the two needs a conversion.
         */
        public long recorddate;
        public String recordname;
        public int recordtype;

        public String tunit;
        public float tunitnumber;

        public String uid;
        public String uuid;
    }
}
