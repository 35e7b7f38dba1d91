/*
 * Holds a response whose data is a list of flat entries with strings, an int dflag and a long
 * ctime; kstatus and ktype are Strings, not ints.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class XfxaListResponseBean extends NewBaseResponseBean {
    public List<XfxaListInternalResponseBean> data;

    public class XfxaListInternalResponseBean {
        public long ctime;
        public int dflag;
        public String kstatus;

        public String ktype;
        public String name;

        public String summary;
        public String uuid;
    }
}
