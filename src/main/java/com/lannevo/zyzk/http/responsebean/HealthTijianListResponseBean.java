/*
 * Response bean whose data is a list of entries made of strings such as name, sex, uid and uuid.
 * The one field that is not a string is tjsj, a long.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class HealthTijianListResponseBean extends NewBaseResponseBean {
    public List<HealthTijianListInternalResponseBean> data;

    public class HealthTijianListInternalResponseBean {
        public String durl;
        public String name;
        public String sex;
        public String tjfs;
        public String tjjd;
        public String tjjg;
        public long tjsj;
        public String uid;
        public String uuid;
    }
}
