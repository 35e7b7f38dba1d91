/*
 * Response bean whose data is a single object made only of string fields, including the
 * identifiers ghuid and muuid alongside name, mobile and location values.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class GuanhuaiGuanxiUserDetailResponseBean extends NewBaseResponseBean {
    public GuanhuaiGuanxiUserDetailInternalResponseBean data;

    public class GuanhuaiGuanxiUserDetailInternalResponseBean {
        public String ghuid;
        public String imei;
        public String location;
        public String mobile;
        public String muuid;
        public String name;
        public String realpath;
        public String smdvtoken;
    }
}
