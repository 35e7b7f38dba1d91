/*
 * Response bean whose data is a list of entries, each with only summary, title and url strings.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class JiankangzhidaoListResponseBean1 extends NewBaseResponseBean {
    public List<JiankangzhidaoListInternalResponseBean1> data;

    public class JiankangzhidaoListInternalResponseBean1 {
        public String summary;
        public String title;
        public String url;
    }
}
