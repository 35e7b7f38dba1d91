/*
 * Holds a response whose data is a list of groups, each pairing an fpy string with a dis list of
 * records that hold dflag, firstpy, name and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YianJbDetailResponseBean extends NewBaseResponseBean {
    public List<YianJbDetailInternalResponseBean> data;

    public class YianJbDetailInternalResponseBean {
        public List<YianJbDetailInternalResponseBean1> dis;

        public String fpy;
    }

    public class YianJbDetailInternalResponseBean1 {
        public int dflag;
        public String firstpy;
        public String name;

        public String uuid;
    }
}
