/*
 * Response object whose data is a list of entries with a long ctime, kmuuid, kuuid and kmname
 * strings, and six int fields, including both zytkid and zytkmid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CuotiKemuListResponseBean extends NewBaseResponseBean {

    public List<CuotiKemuListInternalResponseBean> data;

    public class CuotiKemuListInternalResponseBean {


        public long ctime;
        public String kmuuid;
        public String kuuid;
        public String kmname;
        public int acount;
        public int quscount;
        public int zytkid;
        public int rcount;
        public int wcount;
        public int zytkmid;
    }
}
