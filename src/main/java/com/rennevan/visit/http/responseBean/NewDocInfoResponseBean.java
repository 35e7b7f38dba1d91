/*
 * Holds one doctor-info object whose fields come in parallel sets sharing the prefixes zx, dh and
 * tf, each set with a flag, a float price, an int sid and a detail string, plus a gh set of two
 * counts and two flags.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 医生信息
 */
public class NewDocInfoResponseBean extends NewBaseResponseBean {

    public NewDocInfoInternalResponseBean data;

    public class NewDocInfoInternalResponseBean {
        public String realpath;
        public float zxprice;
        public boolean shareflag;
        public boolean zxflag;
        public String introduce;
        public int tfsid;
        public String docname;
        public String docposition;
        public float dhprice;
        public String docuid;
        public int ghscount;
        public boolean ghdflag;
        public String zxdetail;
        public String tkey;
        public String hosname;
        public int dhsid;
        public String dhdetail;
        public String hoslevel;
        public String tfdetail;
        /**
         * The field name is spelled annoucement, and any mapping by name must match that spelling.
         */
        public String annoucement;
        public String depname;
        public boolean ghuflag;
        /**
         * Elements use the inner NewDocInfoInternalResponseBean1, so building one needs an
         * enclosing NewDocInfoResponseBean instance.
         */
        public List<NewDocInfoInternalResponseBean1> adapts;
        public boolean dhflag;
        public boolean tfflag;
        /**
         * Only the zx set has a free flag; the dh and tf sets have none.
         */
        public boolean zxfreeflag;
        public int ghtcount;
        public int zxsid;
        public float tfprice;
    }

    /**
     * Each entry carries diskey and disname strings, a uid, an int id and a long ctime.
     */
    public class NewDocInfoInternalResponseBean1 {
        public long ctime;
        public String diskey;
        public String disname;
        public String uid;
        public int id;
    }
}
