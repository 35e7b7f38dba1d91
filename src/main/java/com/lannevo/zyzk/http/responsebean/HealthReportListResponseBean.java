/*
 * Response bean whose data is a list of entries. Here bgstime is a String while bgtime is a long,
 * alongside the ints id, jsflag and resultflag and the strings title, summary, url and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class HealthReportListResponseBean extends NewBaseResponseBean {
    public List<HealthReportListInternalResponseBean> data;

    public class HealthReportListInternalResponseBean {
        public String bgstime;
        public long bgtime;
        public int id;
        public int jsflag;
        public int resultflag;
        public String summary;
        public String title;
        public String url;
        public String uuid;
    }
}
