/*
 * Unlike the two other ShipuListSub beans, data is a single object rather than a list, with one
 * int id and four Strings.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ShipuListSubResponseBean3 extends NewBaseResponseBean{
    public ShipuListSubInternalResponseBean3 data;

    public class ShipuListSubInternalResponseBean3 {
        public String caipuuuid;
        public String caipuname;
        public int id;
        public String uuid;
        public String sduuid;
    }
}
