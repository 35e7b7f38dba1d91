/*
 * Response bean whose data is a list of entries made only of strings, nine in all, such as name,
 * address, phone, fax and web.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class JiankangzhidaoListResponseBean extends NewBaseResponseBean {
    public List<JiankangzhidaoListInternalResponseBean> data;

    public class JiankangzhidaoListInternalResponseBean {
        public String address;
        public String business;
        public String department;
        public String eamil;
        public String fax;
        public String level;
        public String name;
        public String phone;
        public String web;
    }
}
