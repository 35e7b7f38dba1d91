/*
 * Holds a response whose data field is a list of flat entries of strings, two int counters and a
 * long ctime; unset numbers stay 0 and strings stay null.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class SjztCuotiChapterListResponseBean extends NewBaseResponseBean {
    public List<SjztCuotiChapterListInternalResponseBean> data;

    public class SjztCuotiChapterListInternalResponseBean {
        public long ctime;
        public String kuuid;
        public String moshi;
        public int onumber;
        public int shuliang;
        public String uuid;
        public String uuuid;
    }
}
