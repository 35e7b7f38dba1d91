/*
 * Response object whose data is a list of entries with rname and rtype, a float rprice alongside a
 * showprice string, an int bday and a long ctime.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class BuyListResponseBean extends NewBaseResponseBean {


    public List<BuyListInternalResponseBean> data;

    public class BuyListInternalResponseBean {

        public String uuid;
        public String rname;
        public String rtype;
        public float rprice;
        public String showprice;
        public String rsummary;
        public int bday;
        public String rcdetail;
        public int dflag;
        public long ctime;
        /**
         * The only boolean in the entry; it starts false on every new instance and is not tied to
         * dflag.
         */
        public boolean selected;
    }
}
