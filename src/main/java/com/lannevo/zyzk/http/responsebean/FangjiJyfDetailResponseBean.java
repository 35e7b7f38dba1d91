/*
 * Response bean whose data is a list of groups, each pairing a kname string with a fangji list of
 * entries that hold dflag, title and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class FangjiJyfDetailResponseBean extends NewBaseResponseBean {
    public List<FangjiJyfDetailInternalResponseBean> data;

    public class FangjiJyfDetailInternalResponseBean1 {
        public int dflag;
        public String title;
        public String uuid;
    }

    public class FangjiJyfDetailInternalResponseBean {
        public List<FangjiJyfDetailInternalResponseBean1> fangji;
        public String kname;
    }
}
