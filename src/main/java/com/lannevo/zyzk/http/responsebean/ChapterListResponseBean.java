/*
 * Response object whose data is a list of entries, each with uuid, cpuuid, cpname, the int counts
 * acount and quscount, an int zytcpid, kkuuid and a long ctime.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ChapterListResponseBean extends NewBaseResponseBean {

    public List<ChapterListInternalResponseBean> data;

    public class ChapterListInternalResponseBean {
        public String uuid;
        public String cpuuid;
        public String cpname;
        public int acount;
        public int quscount;
        public int zytcpid;
        public String kkuuid;
        public long ctime;
    }
}
