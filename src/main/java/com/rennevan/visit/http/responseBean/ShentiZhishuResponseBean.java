/*
 * Models a response whose data is one score record: an int sccode, scname and scqujian strings, a
 * float score and an int level.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：ShentiZhishuResponseBean
 */

public class ShentiZhishuResponseBean extends NewBaseResponseBean {

    public ShentiZhishuInternalResponseBean data;

    public class ShentiZhishuInternalResponseBean {

        public int id;
        public String uuid;
        public String uid;
        public int sccode;
        public String scname;
        public String scqujian;
        public float score;
        public int level;// 1-很轻微，2-轻微，3-轻
    }
}
