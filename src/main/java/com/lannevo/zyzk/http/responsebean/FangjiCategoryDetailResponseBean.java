/*
 * Response bean whose data is a list of groups, each pairing a gxname string with a details list
 * of FangjiCategoryDetailInteralResponseBean1 entries.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class FangjiCategoryDetailResponseBean extends NewBaseResponseBean {
    public List<FangjiCategoryDetailInteralResponseBean> data;

    /**
     * One entry of a group's details list; ctime is a long while dflag is an int, next to three
     * strings.
     */
    public class FangjiCategoryDetailInteralResponseBean1 {
        public long ctime;
        public int dflag;
        public String dname;
        public String gxuuid;
        public String uuid;
    }

    public class FangjiCategoryDetailInteralResponseBean {
        public List<FangjiCategoryDetailInteralResponseBean1> details;
        public String gxname;
    }
}
