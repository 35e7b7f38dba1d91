/*
 * Response bean whose data is a list of entries. Each links the kname/kuuid and kmname/kmuuid
 * string pairs with the int counts acount and quscount, the int ids zytkid and zytkmid, a long
 * ctime and a uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class KemuListResponseBean extends NewBaseResponseBean {
    public List<KemuListInternalResponseBean> data;

    public class KemuListInternalResponseBean {
        public int acount;
        public long ctime;
        public String kmname;
        public String kmuuid;
        public String kname;
        public String kuuid;
        public int quscount;
        public String uuid;
        public int zytkid;
        public int zytkmid;
    }
}
