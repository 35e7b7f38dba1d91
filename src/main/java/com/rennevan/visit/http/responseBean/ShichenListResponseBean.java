/*
 * Models a response whose data lists entries, each with an id, eight strings from fzname to bzms,
 * and an int currentscflag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：ShichenListResponseBean
 */

public class ShichenListResponseBean extends NewBaseResponseBean {

    public List<ShichenListInternalResponseBean> data;

    public class ShichenListInternalResponseBean {

        public int id;
        public String fzname;
        public String sxname;
        public String jims;
        public String jlname;
        public String sjname;
        public String scname;
        public int currentscflag;
        public String yims;
        public String bzms;

    }
}
