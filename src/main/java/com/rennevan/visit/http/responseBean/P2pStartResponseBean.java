/*
 * Models a response whose data is one object with sid, name and owner strings and a long ctime.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：P2pStartResponseBean
 */

public class P2pStartResponseBean extends NewBaseResponseBean {

    public P2pStartInternalResponseBean data;

    public class P2pStartInternalResponseBean {

        public String sid;
        public String name;
        public long ctime;
        public String owner;
    }

}
