/*
 * Holds a response whose data is one object made of many float measures plus ids, times, a
 * recorddate and a tips string. Every float field reads 0 when absent.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class YinshiHeaderResponseBean extends NewBaseResponseBean {
    public YinshiHeaderInternalResponseBean data;

    public class YinshiHeaderInternalResponseBean {

        public long ctime;

        public float dydbz;

        public String dyrltname;

        public int dyrltype;

        public float dytshhw;

        public int dyyystype;

        public float dyzf;

        public float dyztrl;

        public int id;

        public float mbdbz;

        public float mbtshhw;

        public float mbzf;

        public float rdbz;

        public long recorddate;

        public float rjgrl;

        public float rzf;

        public float tdbz;

        public String tips;

        public float ttshhw;

        public float tydrl;

        public float tysrl;

        public float tzf;

        public String uid;

        /**
         * ctime, recorddate and utime are longs, while uid and uuid are strings.
         */
        public long utime;

        public String uuid;

        public float xhtshhw;
    }
}
