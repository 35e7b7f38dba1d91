/*
 * Response bean whose data is one object describing a single item. It holds text fields, a
 * chapters list of strings, the boolean flags buy, free and inshelf, a long tnumber, and three
 * separate Paytip values.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Paytip;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class GujiDetailResponseBean extends NewBaseResponseBean {
    public GujiDetailInternalResponseBean data;

    public class GujiDetailInternalResponseBean {
        public String author;
        public boolean buy;
        public Paytip buytip;
        public List<String> chapters;
        public String comment;
        public boolean free;
        public boolean inshelf;
        public String name;
        public Paytip paytip;
        public String realpath;
        public Paytip sharetip;
        public String summary;
        public long tnumber;
    }
}
