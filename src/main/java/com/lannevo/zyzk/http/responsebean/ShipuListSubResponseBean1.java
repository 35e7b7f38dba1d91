/*
 * Holds a list in data of flat entries with four String fields and one int id, distinct in shape
 * from ShipuListSubResponseBean2 and ShipuListSubResponseBean3.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShipuListSubResponseBean1 extends NewBaseResponseBean{
    public List<ShipuListSubInternalResponseBean1> data;

    public class ShipuListSubInternalResponseBean1 {
        public String canleiname;
        public String canleicode;
        public int id;
        public String uuid;
        public String dcuuid;
    }
}
