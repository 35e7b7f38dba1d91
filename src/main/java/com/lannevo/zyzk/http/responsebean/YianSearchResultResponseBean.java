/*
 * Holds a response whose data is a list of results, each with strings, a boolean free that
 * defaults to false, and an sresult list of Sresult records.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Sresult;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YianSearchResultResponseBean extends NewBaseResponseBean {
    public List<YianSearchResultInternalResponseBean> data;

    public class YianSearchResultInternalResponseBean {
        public String auuid;
        public String docname;

        public boolean free;
        public List<Sresult> sresult;

        public String xyzd;

        public String zyzd;
    }
}
