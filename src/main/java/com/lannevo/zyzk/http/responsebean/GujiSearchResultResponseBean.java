/*
 * Response bean whose data is a list of entries. Unlike FangjiSearchResultResponseBean, sresult
 * here is a plain String, sitting next to author, comment, name, realpath, uuid and free.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class GujiSearchResultResponseBean extends NewBaseResponseBean {
    public List<GujiSearchResultInternalResponseBean> data;

    public class GujiSearchResultInternalResponseBean {
        public String author;
        public String comment;
        public boolean free;
        public String name;
        public String realpath;
        public String sresult;
        public String uuid;
    }
}
