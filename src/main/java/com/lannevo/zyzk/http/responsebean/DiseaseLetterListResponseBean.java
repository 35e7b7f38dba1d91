/*
 * Response bean whose data is a two-level list. Each outer entry has an fpy string and a list of
 * Dis entries, and each Dis holds firstpy, name and uuid strings.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class DiseaseLetterListResponseBean extends NewBaseResponseBean {
    public List<DiseaseLetterListInternalResponseBean> data;

    public class Dis {
        public String firstpy;
        public String name;
        public String uuid;
    }

    public class DiseaseLetterListInternalResponseBean {
        public List<Dis> dis;
        public String fpy;
    }
}
