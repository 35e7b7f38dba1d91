/*
 * Response object whose data is a list of records pairing uname and cname with the ints tprice and
 * jlprice, a double bili, a long ctime, dflag, utype and uuuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CashRewardListResponseBean extends NewBaseResponseBean {


    public List<CashRewardListInternalResponseBean> data;

    public class CashRewardListInternalResponseBean {

        public String uname;
        public String cname;
        public long ctime;
        public int dflag;
        public int tprice;
        /**
         * The only floating-point field here; tprice and jlprice beside it are ints.
         */
        public double bili;
        public int jlprice;
        public String utype;
        public String uuuid;
    }
}
