/*
 * Response object whose data is a list of entries, each combining the nested Ctype, Origin and
 * Detail objects. Ctype and Origin each have their own uuid, ctime and dflag, while Detail links
 * uuuid, tuuid and ouuid and records an int useflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CouponListResponseBean extends NewBaseResponseBean {


    public List<CouponListInternalResponseBean> data;

    /**
     * Named Ctype and also holding a string field ctype, so entry.ctype.ctype reaches the inner
     * string.
     */
    public class Ctype {

        public String uuid;
        public String ctype;
        public String cname;
        public long ctime;
        public int vday;
        public int dflag;
    }

    public class Origin {

        public String uuid;
        public String otype;
        public String oname;
        public long ctime;
        public int dflag;
    }

    public class Detail {

        public String uuid;
        public String uuuid;
        public String tuuid;
        public String ouuid;
        public int useflag;
        public long ctime;
        public int dflag;
    }

    public class CouponListInternalResponseBean {

        public Ctype ctype;
        public Origin origin;
        public Detail detail;
    }
}
