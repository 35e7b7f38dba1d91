/*
 * Holds a list in data of flat entries declared Serializable, so a single entry can be passed
 * wherever a Serializable is required. Note that year is a String while mktime is an int and ctime
 * a long.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.io.Serializable;
import java.util.List;

public class QzmkListResponseBean extends NewBaseResponseBean {
    public List<QzmkListInternalResponseBean> data;


    public class QzmkListInternalResponseBean implements Serializable {
        public int pscore;
        public int mktime;
        public long ctime;
        public String year;
        public String uuid;
        public String rtitle;
        public int dtpcount;
        public String kuuid;
        public int tscore;
        public String kqbd;
        public String rcontent;
        public int shuliang;
        public String title;
    }
}
