/*
 * Response envelope whose data holds one zhusu text record with its id, mdetailid, creation time
 * and delete flag.
 */
package com.rennevan.visit.http.responseBean;

public class ZhusuGetResponseBean extends NewBaseResponseBean {
    public ZhusuGetInternalResponseBean data;


    public class ZhusuGetInternalResponseBean{

        public int id;
        public int mdetailid;
        public long ctime;
        public int delflag;
        public String zhusu;

    }
}
