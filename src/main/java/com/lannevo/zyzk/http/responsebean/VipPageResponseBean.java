/*
 * Holds a response whose data is a list of sections, each with an Ads object, kname, ktype and a
 * detail list of raw JsonObject entries. Five further nested record classes are declared alongside
 * as plain field holders.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Ads;
import com.google.gson.JsonObject;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class VipPageResponseBean extends NewBaseResponseBean {
    public List<VipPageInternalResponseBean> data;

    public class VipPageInternalResponseBean {

        public Ads ad;
        /**
         * Entries stay as Gson JsonObject trees, so values are read by key and converted at the
         * point of use, with no typed checking here.
         */
        public List<JsonObject> detail;

        public String kname;

        public String ktype;

    }

    public class Yian {
        public String skey;
        public String sname;
    }

    public class Fangji {
        public String skey;
        public String sname;
    }

    public class Kaitong {

        public int bnumber;

        public String btitle;
        public int mnumber;
        /**
         * Prices in Kaitong are double, while VipPriceListResponseBean uses float for fields with
         * the same names.
         */
        public double mprice;
        public double oprice;
        public String tip;
        public String title;

        public double tprice;
        public String uuid;
    }

    public class Tequan {
        public String summary;
        public String tip;
        public String title;

    }

    public class Guji {
        public String buuid;
        public String comment;
        public boolean free;
        public String realpath;
        public String title;
    }
}
