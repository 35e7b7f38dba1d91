/*
 * Holds a list in data of flat entries; gbflag is the only int field, the rest are Strings, and
 * unlike the other two variants it has no id.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShipuListSubResponseBean2 extends NewBaseResponseBean{
    public List<ShipuListSubInternalResponseBean2> data;

    public class ShipuListSubInternalResponseBean2 {
        public String caipinuuid;
        public String caipinname;
        public int gbflag;
        public String uuid;
        public String dccuuid;
    }
}
