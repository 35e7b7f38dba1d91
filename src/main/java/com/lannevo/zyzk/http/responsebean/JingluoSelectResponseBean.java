/*
 * Response bean whose data is one object pairing a kname string with a details list. Its Details
 * is its own inner type, with name, otype, uuid and a boolean selected.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class JingluoSelectResponseBean extends NewBaseResponseBean {
    public JingluoSelectInternalResponseBean data;

    public class Details {
        public String name;
        public String otype;
        public boolean selected;
        public String uuid;
    }

    public class JingluoSelectInternalResponseBean {
        public List<Details> details;
        public String kname;
    }
}
