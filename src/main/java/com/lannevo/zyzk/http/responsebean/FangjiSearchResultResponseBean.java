/*
 * Response bean whose data is a list of entries, each with a boolean free flag, title and uuid
 * strings, and a nested list of Sresult models.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Sresult;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class FangjiSearchResultResponseBean extends NewBaseResponseBean {
    public List<FangjiSearchResultInternalResponseBean> data;

    public class FangjiSearchResultInternalResponseBean {
        public boolean free;
        public List<Sresult> sresult;
        public String title;
        public String uuid;
    }
}
