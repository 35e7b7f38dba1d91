/*
 * Response bean whose data is a list of entries. Each entry has author, comment, name, realpath
 * and uuid strings, a boolean free and one Paytip.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Paytip;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class GujiListResponseBean extends NewBaseResponseBean {
    public List<GujiListInternalResponseBean> data;

    public class GujiListInternalResponseBean {
        public String author;
        public String comment;
        public boolean free;
        public String name;
        public Paytip paytip;
        public String realpath;
        public String uuid;
    }
}
