/*
 * Response bean whose data is a list of groups. Each group has a firstpy string and a details list
 * of entries with firstpy, title and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class LetterListResponseBean extends NewBaseResponseBean {
    public List<LetterListInternalResponseBean> data;

    public class Details {
        public String firstpy;
        public String title;
        public String uuid;
    }

    public class LetterListInternalResponseBean {
        public List<Details> details;
        public String firstpy;
    }
}
