/*
 * Response bean whose data is a flat list of entries. Here btime and etime are strings while ctime
 * is a long, alongside name, pinyin, firstpy and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class FangjiJyfResponseBean extends NewBaseResponseBean {

    public List<FangjiJyfInternalResponseBean> data;

    public class FangjiJyfInternalResponseBean {
        public String btime;
        public long ctime;
        public int dflag;
        public String etime;
        public String firstpy;
        public String name;
        public String pinyin;
        public String uuid;
    }
}
