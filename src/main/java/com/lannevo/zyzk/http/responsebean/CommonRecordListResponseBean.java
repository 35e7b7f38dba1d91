/*
 * Response object whose data is a list of records with an int id and fkind, title, summary and
 * cmuuid strings.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CommonRecordListResponseBean extends NewBaseResponseBean {


    public List<CommonRecordListInternalResponseBean> data;

    public class CommonRecordListInternalResponseBean {

        public int id;
        public String fkind;
        public String title;
        public String summary;
        public String cmuuid;
    }
}
