/*
 * Holds a response whose data is a list of series, each with min and max floats, recorddates as
 * strings and unitnumbers as boxed Floats.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class WeiduLineChartListResponseBean extends NewBaseResponseBean {
    public List<WeiduLineChartListInternalResponseBean> data;

    public class WeiduLineChartListInternalResponseBean {

        public int id;

        public float maxnumber;

        public float minnumber;

        public String recordname;

        public int recordtype;

        public List<String> recorddates;
        /**
         * Boxed Float elements can be null, and unboxing a null into float throws.
         */
        public List<Float> unitnumbers;
    }
}
