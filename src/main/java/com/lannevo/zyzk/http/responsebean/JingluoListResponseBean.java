/*
 * Response bean whose data is a list of groups. Each group pairs one Kind object of seven strings
 * with a details list of Details entries holding sdpy, title and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class JingluoListResponseBean extends NewBaseResponseBean {
    public List<JingluoListInternalResponseBean> data;

    public class Details {
        public String sdpy;
        public String title;
        public String uuid;
    }

    public class Kind {
        public String jcname;
        public String name;
        public String scname;
        public String scqujian;
        public String uuid;
        public String visname;
        public String wxname;
    }

    public class JingluoListInternalResponseBean {
        public List<Details> details;
        public Kind kind;
    }
}
