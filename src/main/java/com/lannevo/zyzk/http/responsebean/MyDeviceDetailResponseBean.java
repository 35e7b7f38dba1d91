/*
 * Response bean whose data is one object describing a single record. The int fields bdstatus and
 * dvstatus each sit beside the String fields msbdstatus and msdvstatus, with further strings such
 * as name, imei and xinghao.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class MyDeviceDetailResponseBean extends NewBaseResponseBean {
    public MyDeviceDetailInternalResponseBean data;

    public class MyDeviceDetailInternalResponseBean {
        public int bdstatus;
        public int dflag;
        public int dvstatus;
        public int id;
        public String imei;
        public String msbdstatus;
        public String msdvstatus;
        public String name;
        public String qiye;
        public String realpath;
        public String sdmuuid;
        public String uuid;
        public String xinghao;
    }
}
