/*
 * Holds a response whose data is a list of flat entries with names, dflag, mrselected as an int,
 * and uhflag as a boolean that defaults to false.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YinshiIndexListResponseBean extends NewBaseResponseBean {
    public List<YinshiIndexListInternalResponseBean> data;

    public class YinshiIndexListInternalResponseBean {
        public String classname;

        public long ctime;

        public int dflag;

        public String ioshv;
        public int mrselected;

        public String name;

        public boolean uhflag;
    }
}
