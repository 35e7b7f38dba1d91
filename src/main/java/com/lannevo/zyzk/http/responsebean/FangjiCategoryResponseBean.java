/*
 * Response bean whose data is a flat list of entries, each with a long ctime, an int dflag and the
 * strings kname and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class FangjiCategoryResponseBean extends NewBaseResponseBean {
    public List<FangjiCategoryInternalResponseBean> data;

    public class FangjiCategoryInternalResponseBean {
        public long ctime;
        public int dflag;
        public String kname;
        public String uuid;
    }
}
