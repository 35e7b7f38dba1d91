/*
 * Response bean whose data is a flat list of entries, each holding exactly four strings: gxcode,
 * gxname, muuid and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class GuanhuaiGuanxiListResponseBean extends NewBaseResponseBean {
    public List<GuanhuaiGuanxiListInternalResponseBean> data;

    public class GuanhuaiGuanxiListInternalResponseBean {
        public String gxcode;
        public String gxname;
        public String muuid;
        public String uuid;
    }
}
