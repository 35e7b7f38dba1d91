/*
 * Response object whose data is a single object grouping seven separate lists of the same BuyItem
 * type, one per field from pfmfs to yians. Each BuyItem describes one entry by rtype, ruuid and
 * rname, with rsummary, btype, bname, a long etime and the gqflag, gqstr and gqday values.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class BuyDetailListResponseBean extends NewBaseResponseBean {


    public BuyDetailListInternalResponseBean data;

    /**
     * Shared element type for every list in BuyDetailListInternalResponseBean, so a field added
     * here appears in all seven groups.
     */
    public class BuyItem {

        public String rtype;
        public String ruuid;
        public String rname;
        public String rsummary;
        public String btype;
        public String bname;
        public long etime;
        public int gqflag;
        public String gqstr;
        public int gqday;
    }

    public class BuyDetailListInternalResponseBean {

        public List<BuyItem> pfmfs;
        public List<BuyItem> fangjis;
        public List<BuyItem> jingluos;
        public List<BuyItem> books;
        public List<BuyItem> diseases;
        public List<BuyItem> zhengzhuangs;
        public List<BuyItem> yians;

    }
}
