/*
 * Response object whose data is a list of entries with uuid, name, an int id, classname and param
 * strings, a nested Paramdic, an int mrselected and a boolean uhflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CircleIndexListResponseBean extends NewBaseResponseBean {


    public List<CircleIndexListInternalResponseBean> data;

    /**
     * Holds only datakind and datekind; it is a separate type from the Paramdic in
     * CommonTabListResponseBean, which adds smdv fields, so the two are not interchangeable.
     */
    public class Paramdic {

        public String datakind;
        public String datekind;
    }

    public class CircleIndexListInternalResponseBean {

        public String uuid;
        public String name;
        public int id;
        public String classname;
        public String param;
        public Paramdic paramdic;
        public int mrselected;
        public boolean uhflag;
    }
}
