/*
 * Response object whose data field is a list of entry objects, each holding uuid, ktitle,
 * ksummary, a long ctime, an int dflag and kurl; data stays null if never assigned.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class AixqListResponseBean extends NewBaseResponseBean {


    public List<AixqListInternalResponseBean> data;

    /**
     * Non-static inner class, so creating one directly in code needs an enclosing
     * AixqListResponseBean instance.
     */
    public class AixqListInternalResponseBean {

        public String uuid;
        public String ktitle;
        public String ksummary;
        public long ctime;
        public int dflag;
        public String kurl;
    }
}
