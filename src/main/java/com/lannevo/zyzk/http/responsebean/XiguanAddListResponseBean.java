/*
 * Holds a response whose data is a list of groups, each with kname, ktype and a kinds list of Kind
 * records.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class XiguanAddListResponseBean extends NewBaseResponseBean {
    public List<XiguanAddListInternalResponseBean> data;

    public class XiguanAddListInternalResponseBean {

        public List<Kind> kinds;

        public String kname;

        public String ktype;
    }

    public class Kind {
        /**
         * Kind declares its own kname and ktype, which are separate from the group's fields of the
         * same names.
         */
        public int dyflag;
        public int gzflag;

        public int id;
        public String kname;

        public String ktype;
        public String xgname;

        public String xguuid;
    }
}
