/*
 * Wraps one record in data rather than a list; its fields mix String, double, int and long values
 * and carry no logic.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.io.Serializable;

public class OrderCreateResponseBean extends NewBaseResponseBean {
    public OrderCreateInternalResponseBean data;

    /**
     * Implements Serializable, so it can be handed to APIs that require a Serializable value.
     */
    public class OrderCreateInternalResponseBean implements Serializable {
        public String suuid;
        public double couprice;
        public String ptitle;
        public String pdetail;
        public double tprice;
        public String sname;
        public String bname;
        public String oid;
        public String buuid;
        public double rprice;
        public int stype;
        public int id;
        public long etime;
        public int dflag;
        public int ostatus;
        public long ctime;
    }
}
