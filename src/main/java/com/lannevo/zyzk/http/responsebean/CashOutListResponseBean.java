/*
 * Response object whose data is a list of records, each with uuid and uuuid, zfbzh and zfbxm
 * strings, the ints txprice and txflag, a long ctime and a txstatus string.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CashOutListResponseBean extends NewBaseResponseBean {


    public List<CashOutListInternalResponseBean> data;

    public class CashOutListInternalResponseBean {

        public String uuid;
        public String uuuid;
        public String zfbzh;
        public String zfbxm;
        public int txprice;
        public int txflag;
        public long ctime;
        public String txstatus;
    }
}
