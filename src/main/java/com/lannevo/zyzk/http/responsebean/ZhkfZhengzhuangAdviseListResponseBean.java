/*
 * Holds a response whose data is a list of flat entries with the same four string fields as Fzzzs
 * plus an int freeflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhkfZhengzhuangAdviseListResponseBean extends NewBaseResponseBean {
    public List<ZhkfZhengzhuangAdviseListInternalResponseBean> data;

    public class ZhkfZhengzhuangAdviseListInternalResponseBean {
        public int freeflag;
        public String fzuuid;
        public String name;
        public String uuid;

        public String zzuuid;
    }
}
