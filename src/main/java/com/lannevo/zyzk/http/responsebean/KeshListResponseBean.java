/*
 * Response bean whose data is a list of groups, each with dname and firstpy strings and a deps
 * list of Deps entries holding firstpy, name and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class KeshListResponseBean extends NewBaseResponseBean {
    public List<KeshListInternalResponseBean> data;

    public class Deps {
        public String firstpy;
        public String name;
        public String uuid;
    }

    public class KeshListInternalResponseBean {
        public List<Deps> deps;
        public String dname;
        public String firstpy;
    }
}
