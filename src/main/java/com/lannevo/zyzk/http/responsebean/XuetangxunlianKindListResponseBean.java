/*
 * Holds a response whose data is a list of flat entries with names, an int cltype, an int
 * mrselected and a long ctime.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class XuetangxunlianKindListResponseBean extends NewBaseResponseBean {
    public List<XuetangxunlianKindListInternalResponseBean> data;

    public class XuetangxunlianKindListInternalResponseBean {
        public String classname;

        public int cltype;
        public long ctime;
        public int id;

        public String ioshv;
        /**
         * mrselected is an int, unlike the boolean selected fields used by other beans in this
         * package.
         */
        public int mrselected;

        public String name;
    }
}
