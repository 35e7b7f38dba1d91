/*
 * Models a response whose data lists images by realpath, each tied to a detail through mdetailid,
 * with a delflag and a ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SheImgGetListResponseBean
 */

public class SheImgGetListResponseBean extends NewBaseResponseBean {

    public List<SheImgGetListInternalResponseBean> data;

    public class SheImgGetListInternalResponseBean {

        public int id;
        public int mdetailid;
        public String realpath;
        public int delflag;
        public long ctime;
    }
}
