/*
 * Response bean whose data is a list of entries with classname, name and uuid strings, a long
 * ctime, the ints dflag and mrselected, and a boolean uhflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class HealthIndexListResponseBean extends NewBaseResponseBean {
    public List<HealthIndexListInternalResponseBean> data;

    public class HealthIndexListInternalResponseBean {
        public String classname;
        public long ctime;
        public int dflag;
        public int mrselected;
        public String name;
        public boolean uhflag;
        public String uuid;
    }
}
