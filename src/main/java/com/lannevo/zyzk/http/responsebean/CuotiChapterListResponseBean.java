/*
 * Response object whose data is a list of entries with cpuuid and cpname and six int fields:
 * zytcpid, acount, quscount, dflag, rcount and wcount.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CuotiChapterListResponseBean extends NewBaseResponseBean {


    public List<CuotiChapterListInternalResponseBean> data;

    public class CuotiChapterListInternalResponseBean {

        public String cpuuid;
        public String cpname;
        public int zytcpid;
        public int acount;
        public int quscount;
        public int dflag;
        public int rcount;
        public int wcount;
    }
}
