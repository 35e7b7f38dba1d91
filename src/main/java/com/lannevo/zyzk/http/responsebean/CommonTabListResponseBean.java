/*
 * Response object whose data is a list of entries, each with uuid, name, url and classname
 * strings, the nested Paramdic and Dictparam objects, the ints mrselected, xsflag and dflag, a
 * boolean uhflag and a long ctime.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CommonTabListResponseBean extends NewBaseResponseBean {

    public List<CommonTabListInternalResponseBean> data;

    /**
     * Holds smdvtype, smdvtoken and smdvimei along with datakind and datekind; it shares only the
     * last two with the Paramdic in CircleIndexListResponseBean.
     */
    public class Paramdic {

        public int smdvtype;
        public String smdvtoken;
        public String smdvimei;
        public String datakind;
        public String datekind;
    }

    /**
     * Wraps a single kuuid string in its own object rather than placing it directly on the entry.
     */
    public class Dictparam {

        public String kuuid;
    }

    public class CommonTabListInternalResponseBean {

        public String uuid;
        public String name;
        public String url;
        public String classname;
        public Paramdic paramdic;
        public Dictparam dictparam;
        public int mrselected;
        public int xsflag;
        public boolean uhflag;
        public int dflag;
        public long ctime;
    }
}
