/*
 * Response bean extending NewBaseResponseBean. Its data field holds a list of entries, and each
 * entry carries two strings, bkind and bname.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CuotiKindListResponseBean extends NewBaseResponseBean {
    public List<CuotiKindListInternalResponseBean> data;

    public class CuotiKindListInternalResponseBean {
        public String bkind;
        public String bname;
    }
}
