/*
 * Holds a list in data of flat entries mixing an int id, a long wdate and five String fields;
 * stname and stuuid are repeated on every entry.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShipuWeekListResponseBean extends NewBaseResponseBean{
    public List<ShipuWeekListInternalResponseBean> data;

    public class ShipuWeekListInternalResponseBean {
        public int id;
        public String uuid;
        public String weekcode;
        public long wdate;
        public String weekname;
        public String stname;
        public String stuuid;
    }
}
