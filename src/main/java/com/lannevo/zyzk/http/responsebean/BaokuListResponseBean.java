/*
 * Response object whose data is a list of entries, each with uuid, ktype, kname, knumber and ktip
 * strings and an int dflag.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class BaokuListResponseBean extends NewBaseResponseBean {


    public List<BaokuListInternalResponseBean> data;

    public class BaokuListInternalResponseBean {

        public String uuid;
        public String ktype;
        public String kname;
        public String knumber;
        public String ktip;
        public int dflag;
    }
}
