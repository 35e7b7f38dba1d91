/*
 * Holds a response whose data is a list of price entries with counts, titles, a long ctime and
 * three float prices.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class VipPriceListResponseBean extends NewBaseResponseBean {
    public List<VipPriceListInternalResponseBean> data;

    public class VipPriceListInternalResponseBean {

        public int bnumber;

        public String btitle;
        public long ctime;
        public int dflag;
        public int mnumber;
        public float mprice;
        public float oprice;

        /**
         * selected lives in the entry itself, so it starts false unless the payload or later code
         * sets it.
         */
        public boolean selected;
        public String tip;
        public String title;
        public float tprice;

        public String uuid;
    }
}
