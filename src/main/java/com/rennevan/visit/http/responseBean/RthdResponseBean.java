/*
 * Models a response whose data is one object with an int id and lbname and miaoshu strings.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：RthdResponseBean
 */

public class RthdResponseBean extends NewBaseResponseBean {

    public RthdInternalResponseBean data;

    public class RthdInternalResponseBean {

        public int id;
        public String lbname;
        public String miaoshu;
    }


}
