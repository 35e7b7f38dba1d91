/*
 * Describes a list reply: data holds one entry per item, and each entry splits into three parts,
 * Main, Detail and Bindrel. The types declare public fields only and add no logic to what
 * NewBaseResponseBean supplies.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class MyDeviceListResponseBean extends NewBaseResponseBean {
    /**
     * Left null unless assigned, so callers must tell a null list from an empty one.
     */
    public List<MyDeviceListInternalResponseBean> data;

    /**
     * Non-static inner class, so creating one with new in Java needs an instance of the outer
     * bean.
     */
    public class MyDeviceListInternalResponseBean {
        public Main main;
        public Detail detail;
        public Bindrel bindrel;
    }

    public class Main {
        public long ctime;
        public int dflag;
        public int smdvtype;
        public int id;
        public String imei;
        public String imsi;
        public String uuid;
    }

    public class Detail {
        public int id;
        public String sdmuuid;
        public String name;
        public String realpath;
        public String qiye;
        public String xinghao;
        public String uuid;
        public int dflag;
        public int bdstatus;
    }

    public class Bindrel {
        public String uid;
        public String duid;
        public String sdmuuid;
        public String token;
        public long ctime;
        public int dflag;
        public int id;
        public String uuid;
    }
}
