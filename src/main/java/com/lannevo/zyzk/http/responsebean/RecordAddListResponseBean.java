/*
 * Holds a list in data where each entry carries its own kindlist of KindList items, giving two
 * levels. Note that ktype is an int in KindList, while gtype and optype are Strings.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class RecordAddListResponseBean extends NewBaseResponseBean {
    public List<RecordAddListInternalResponseBean> data;

    public class RecordAddListInternalResponseBean {
        public int id;
        public String gname;
        public String gtype;
        public List<KindList> kindlist;
    }

    public class KindList {
        public int ktype;
        public String kname;
        public int id;
        public String realpath;
        public String optype;
        public String gtype;
        public String fkind;
        public int templateid;
    }
}
