/*
 * Response object whose data is a list of records tying uuid, uuuid, kuuid, kmuuid and cpuuid
 * together with the ints zdver and rcount and a long ctime.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CuotiAnswerVersionListResponseBean extends NewBaseResponseBean {

    public List<CuotiAnswerVersionListInternalResponseBean> data;

    public class CuotiAnswerVersionListInternalResponseBean {

        public String uuid;
        public String uuuid;
        public String kuuid;
        public String kmuuid;
        public String cpuuid;
        public int zdver;
        public int rcount;
        public long ctime;
    }
}
